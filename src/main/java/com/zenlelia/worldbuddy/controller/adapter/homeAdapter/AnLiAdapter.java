/*
 * Wraps the whole case list in a single outer row that hosts a nested vertical RecyclerView. The
 * outer adapter reports one item when the list has entries and none otherwise. Binding that row
 * creates an AnLiSecondAdapter over the full list, which draws the individual entries.
 */
package com.zenlelia.worldbuddy.controller.adapter.homeAdapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.CustomListBean;

import java.util.List;

public class AnLiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<CustomListBean.DataBean> items;

    public AnLiAdapter(Context context, List<CustomListBean.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The holder stays null for any other view type, but with at most one row only position 0,
        // and so only type 0, is ever requested.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.an_li_item, parent, false);
            holder = new UpViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            UpViewHolder viewHolder = (UpViewHolder) holder;
            viewHolder.setData(position);
        }
    }

    @Override
    public int getItemCount() {
        // The count is 0 or 1, never the list size, because one row holds all entries. Example: 12
        // items give 1 row; an empty or null list gives 0.
        return items == null || items.isEmpty() ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : super.getItemViewType(position);
    }

    class UpViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView an_item_recycleView;

        public UpViewHolder(View itemView) {
            super(itemView);
            an_item_recycleView = itemView.findViewById(R.id.an_item_recycleView);
        }

        /**
         * Each bind builds a new inner adapter and layout manager, so rebinding the row reloads
         * the inner list from the shared items reference.
         */
        public void setData(int position) {
            //这里并不关注position，直接加载数据
            an_item_recycleView.setAdapter(new AnLiSecondAdapter(context, items));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            an_item_recycleView.setLayoutManager(linearLayoutManager);
        }
    }

}
