/*
 * A ListView adapter for system messages that reuses recycled rows through a ViewHolder kept in
 * each row's tag. The message list is held by reference and may be null, which counts as empty.
 * getView looks up the row's three text views only the first time the row is inflated.
 */
package com.zenlelia.worldbuddy.controller.adapter.mineAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.mineBean.XiTongBean;

import java.util.List;

/**
 * System messages: title, text and time of each.
 */
public class MessageListAdapter extends BaseAdapter {

    private final Context context;
    private final List<XiTongBean.DataBean> data;

    public MessageListAdapter(Context context, List<XiTongBean.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView and getItem are never called.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a row slot, not a particular message, and
        // ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated only when the ListView has no recycled view to offer. Its holder
        // is stored as the tag, so later reuses skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message_list, parent, false);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_message_list_title);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_message_list_content);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_message_list_time);
            convertView.setTag(holder);
        } else {
            // A recycled view always carries the holder set when it was inflated, because every
            // row this adapter creates goes through the branch above.
            holder = (ViewHolder) convertView.getTag();
        }
        // Every text is set again on each call, so a recycled row never shows the previous
        // message's title, content or time.
        XiTongBean.DataBean item = data.get(position);
        holder.tvTitle.setText(item.getTitle());
        holder.tvContent.setText(item.getContent());
        holder.tvTime.setText(item.getCreated_at());
        return convertView;
    }

    static class ViewHolder {
        TextView tvTitle;
        TextView tvContent;
        TextView tvTime;
    }
}
