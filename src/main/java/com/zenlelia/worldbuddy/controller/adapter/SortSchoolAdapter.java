package com.zenlelia.worldbuddy.controller.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.SortModel;
import com.zenlelia.worldbuddy.utils.GlideUtils;

import java.util.List;

/**
 * Alphabetical school list, as SortAdapter, with each school's logo.
 */
public class SortSchoolAdapter extends SortAdapter {

    /** listLogo (the logos in server order) is not read: each row shows its own school's logo. */
    public SortSchoolAdapter(Context mContext, List<SortModel> list, List<String> listLogo) {
        super(mContext, list, R.layout.item_sort_school);
    }

    @Override
    protected void bindRow(View row, SortModel model, int position) {
        ImageView ivLogo = (ImageView) row.findViewById(R.id.iv_sort_school_logo);
        String logo = model.getSchoolBean() == null ? null : model.getSchoolBean().s_logo;
        if (logo == null) {
            ivLogo.setVisibility(View.GONE);
        } else {
            ivLogo.setVisibility(View.VISIBLE);
            GlideUtils.loadImageWithDefaultHolder(mContext, logo, ivLogo);
        }
    }
}
