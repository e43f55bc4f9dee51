/*
 * Shows a list of country names as rows for a ListView. getView inflates item_contry once per
 * recycled row and caches its TextView in a ViewHolder tag, so a scroll only rebinds the text. The
 * list is held by reference, so later changes appear only after the adapter is notified.
 */
package com.zenlelia.worldbuddy.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;

import java.util.List;

/**
 * List of country names, one row each.
 */
public class ContryAdaper extends BaseAdapter {

    private final Context context;
    private final List<String> list;

    public ContryAdaper(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows and getItem and getView
        // are never reached.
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
        // Only a fresh row is inflated and gets its holder. A recycled row already carries one in
        // its tag, which saves repeated findViewById calls.
        if (convertView == null) {
            // Passing false attaches the row to parent only for layout parameters; the ListView
            // adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contry, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_contry_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The text is set on every call, new or recycled, so a reused row never shows its previous
        // country.
        holder.tvName.setText(list.get(position));
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
    }
}
