package com.zenlelia.worldbuddy.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.SortModel;

import java.util.List;

/**
 * Alphabetical list of names, already sorted by their sort letter. The first row of each letter
 * shows the letter as a header; getPositionForSection finds that row for the side bar.
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {

    protected final Context mContext;
    private final int rowLayout;
    private List<SortModel> list;

    public SortAdapter(Context mContext, List<SortModel> list) {
        this(mContext, list, R.layout.item_sort);
    }

    /** rowLayout has the tv_sort_catalog and tv_sort_title views, and any the subclass's bindRow fills. */
    protected SortAdapter(Context mContext, List<SortModel> list, int rowLayout) {
        this.mContext = mContext;
        this.list = list;
        this.rowLayout = rowLayout;
    }

    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(mContext).inflate(rowLayout, parent, false);
            holder = new ViewHolder();
            holder.tvLetter = (TextView) convertView.findViewById(R.id.tv_sort_catalog);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_sort_title);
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
        bindRow(convertView, model, position);
        return convertView;
    }

    /** Fills a subclass's own views of a row; the letter header and the name are set already. */
    protected void bindRow(View row, SortModel model, int position) {
    }

    static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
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
        return firstOfSection(this, getCount(), section);
    }

    /** The first of count rows whose section is this char (either case), or -1 when there is none. */
    public static int firstOfSection(SectionIndexer indexer, int count, int section) {
        for (int i = 0; i < count; i++) {
            if (Character.toUpperCase((char) indexer.getSectionForPosition(i)) == Character.toUpperCase((char) section)) {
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
