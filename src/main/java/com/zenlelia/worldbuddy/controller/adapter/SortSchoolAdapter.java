package com.zenlelia.worldbuddy.controller.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.SelectSchoolInfo;
import com.zenlelia.worldbuddy.bean.SortModel;
import com.zenlelia.worldbuddy.utils.GlideUtils;

import java.util.List;

/**
 * Alphabetical school list, as SortAdapter, with each school's logo.
 */
public class SortSchoolAdapter extends SortAdapter {

    /** Logos in the order the server sent the schools (not the sorted order). */
    private final List<String> listLogo;

    public SortSchoolAdapter(Context mContext, List<SortModel> list, List<String> listLogo) {
        super(mContext, list, R.layout.item_sort_school);
        this.listLogo = listLogo;
    }

    @Override
    protected void bindRow(View row, SortModel model, int position) {
        ImageView ivLogo = (ImageView) row.findViewById(R.id.iv_sort_school_logo);
        String logo = logoOf(model, position);
        if (logo == null) {
            ivLogo.setVisibility(View.GONE);
        } else {
            ivLogo.setVisibility(View.VISIBLE);
            GlideUtils.loadImageWithDefaultHolder(mContext, logo, ivLogo);
        }
    }

    /**
     * The row's own school logo; rows built from plain names (no school) take the logo list's
     * entry at the same position, if any.
     */
    private String logoOf(SortModel model, int position) {
        SelectSchoolInfo.DataBean.SchoolBean school = model.getSchoolBean();
        if (school != null) {
            return school.s_logo;
        }
        if (listLogo != null && position < listLogo.size()) {
            return listLogo.get(position);
        }
        return null;
    }
}
