/*
 * Drives a RecyclerView with two fixed rows. Row 0 holds a horizontal nested list built from the
 * user list and handed to ZanAdapter. Row 1 holds a vertical nested list built from the items and
 * uId and handed to PrecyAdapter. Both lists and uId come from the constructor and are handed on
 * at each bind, so new data shows only after the outer rows are rebound. Position, view type and
 * holder class match one to one: 0 goes with ZanViewHolder and 1 with DownViewHolder.
 */
package com.zenlelia.worldbuddy.controller.adapter.homeAdapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.PeerDetailsBean;

import java.util.List;

public class PeerRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<PeerDetailsBean.OtherBean> items;
    private List<PeerDetailsBean.DataBean.UserlistBean> userlist;
    /**
     * Not read by this adapter itself; it is only forwarded to PrecyAdapter in the second row.
     */
    private String uId;

    public PeerRecycleViewAdapter(Context context, List<PeerDetailsBean.OtherBean> items, List<PeerDetailsBean.DataBean.UserlistBean> userlistBeans, String uId) {
        this.context = context;
        this.items = items;
        this.userlist = userlistBeans;
        this.uId = uId;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null for any type other than 0 or 1; getItemViewType only yields those two for
        // the two existing rows.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.zan_item, parent, false);
            holder = new ZanViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.down_peer_item, parent, false);
            holder = new DownViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by position rather than by holder type, which works because position and
        // view type are equal for both rows.
        if (position == 0) {
            ZanViewHolder zanViewHolder = (ZanViewHolder) holder;
            zanViewHolder.setData(position);
        } else if (position == 1) {
            DownViewHolder viewHolder = (DownViewHolder) holder;
            viewHolder.setData(position);
        }
    }

    @Override
    public int getItemCount() {
        // Always two rows, even when either list is empty.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 maps to type 0 and position 1 to type 1; any other position would fall
        // through to the base class, but a count of 2 never asks for one.
        return position == 0 ? 0 : position == 1 ? 1 : super.getItemViewType(position);
    }


    class ZanViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView zanRecycleView;

        public ZanViewHolder(View itemView) {
            super(itemView);
            zanRecycleView = itemView.findViewById(R.id.zan_recycleView);
        }

        public void setData(int posintion) {
            // A new inner adapter and horizontal layout manager are built on every bind of this
            // row.
            zanRecycleView.setAdapter(new ZanAdapter(context, userlist));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            zanRecycleView.setLayoutManager(linearLayoutManager);
        }
    }

    class DownViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView peerRecycleView;

        public DownViewHolder(View itemView) {
            super(itemView);
            peerRecycleView = itemView.findViewById(R.id.peer_recycleView);

        }

        public void setData(int posintion) {
            // Like the first row, this builds a fresh inner adapter on each bind, but with a
            // vertical layout manager.
            peerRecycleView.setAdapter(new PrecyAdapter(context, items, uId));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            peerRecycleView.setLayoutManager(linearLayoutManager);

        }
    }
}
