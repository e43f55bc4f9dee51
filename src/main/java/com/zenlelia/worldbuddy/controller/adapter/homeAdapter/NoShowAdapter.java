/*
 * Fills a RecyclerView with a single fixed row whose layout holds a nested horizontal
 * RecyclerView, and that inner list shows the users through NoZanAdapter. The user list given to
 * the constructor is passed unchanged to a new inner adapter each time the row is bound.
 */
package com.zenlelia.worldbuddy.controller.adapter.homeAdapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.PeerNoBean;

import java.util.List;

public class NoShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<PeerNoBean.DataBean.UserlistBean> user;

    public NoShowAdapter(Context context, List<PeerNoBean.DataBean.UserlistBean> user) {
        this.context = context;
        this.user = user;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view type 0 gets a holder; getItemViewType gives 0 for the lone row, so the null
        // result is not reached with a count of one.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.zan_item, parent, false);
            holder = new ZanViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            ZanViewHolder zanViewHolder = (ZanViewHolder) holder;
            zanViewHolder.setData(position);
        }
    }

    @Override
    public int getItemCount() {
        // Exactly one row regardless of the user list's size; an empty or null list still produces
        // the row, with an empty inner list.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : super.getItemViewType(position);
    }


    class ZanViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView zanRecycleView;

        public ZanViewHolder(View itemView) {
            super(itemView);
            zanRecycleView = itemView.findViewById(R.id.zan_recycleView);
        }

        public void setData(int posintion) {
                // Each bind builds a fresh NoZanAdapter and a horizontal layout manager, so the
                // inner list shows the list's contents as they are at bind time.
                zanRecycleView.setAdapter(new NoZanAdapter(context, user));
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                zanRecycleView.setLayoutManager(linearLayoutManager);
        }
    }
}
