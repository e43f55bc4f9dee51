package com.zenlelia.worldbuddy.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.SortModel;
import com.zenlelia.worldbuddy.bean.SelectSchoolInfo;
import com.zenlelia.worldbuddy.utils.GlideUtils;

import java.util.List;

/**
 * Alphabetical school list with each school's logo, sorted by sort letter; the first row of each
 * letter shows the letter as a header, and getPositionForSection finds it for the side bar.
 */
public class SortSchoolAdapter extends BaseAdapter implements SectionIndexer {

    private final Context mContext;
    private List<SortModel> list;
    /** Logos in the order the server sent the schools (not the sorted order). */
    private final List<String> listLogo;

    public SortSchoolAdapter(Context mContext, List<SortModel> list, List<String> listLogo) {
        this.mContext = mContext;
        this.list = list;
        this.listLogo = listLogo;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sort_school, parent, false);
            holder = new ViewHolder();
            holder.tvLetter = (TextView) convertView.findViewById(R.id.tv_sort_school_catalog);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_sort_school_title);
            holder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_sort_school_logo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SortModel model = list.get(position);
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(model.getSortLetters());
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvTitle.setText(model.getName());
        String logo = logoOf(model, position);
        if (logo == null) {
            holder.ivLogo.setVisibility(View.GONE);
        } else {
            holder.ivLogo.setVisibility(View.VISIBLE);
            GlideUtils.loadImageWithDefaultHolder(mContext, logo, holder.ivLogo);
        }
        return convertView;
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

    static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        ImageView ivLogo;
    }

    /**
     * The section of a row is the char code of its sort letter ('#' for non-letters).
     */
    @Override
    public int getSectionForPosition(int position) {
        String letters = list.get(position).getSortLetters();
        return (letters == null || letters.isEmpty()) ? '#' : letters.charAt(0);
    }

    /**
     * The first row whose sort letter is this char, or -1 when there is none.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String letters = list.get(i).getSortLetters();
            if (letters != null && !letters.isEmpty()
                    && Character.toUpperCase(letters.charAt(0)) == Character.toUpperCase((char) section)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
