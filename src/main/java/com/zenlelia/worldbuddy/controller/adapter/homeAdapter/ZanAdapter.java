/*
 * Lists the users who liked an item, one TextView row per PeerDetailsBean.DataBean.UserlistBean.
 * Every row shows the nickname in a fixed colour followed by a separator. Tapping a name opens
 * OtherPerpeoActivity for that user. The adapter uses the base RecyclerView.ViewHolder type, so
 * onBindViewHolder casts back to its own holder.
 */
package com.zenlelia.worldbuddy.controller.adapter.homeAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.PeerDetailsBean;
import com.zenlelia.worldbuddy.view.homepage.OtherPerpeoActivity;

import java.util.List;

/**
 * 点赞详情的适配器
 */

public class ZanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The list is kept by reference and read at bind time only.
     */
    private List<PeerDetailsBean.DataBean.UserlistBean> userlist;
    private Context context;

    public ZanAdapter(Context context, List<PeerDetailsBean.DataBean.UserlistBean> userlist) {
        this.context = context;
        this.userlist = userlist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder viewHolder;
        View view = null;
        // Every viewType inflates the same zan_details_item layout.
        view = layoutInflater.inflate(R.layout.zan_details_item, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast always succeeds because onCreateViewHolder builds only ZanAdapter.ViewHolder.
        ZanAdapter.ViewHolder viewHolder = (ZanAdapter.ViewHolder) holder;
        viewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so no bind is attempted.
        return userlist == null ? 0 : userlist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tvZan;


        public ViewHolder(View itemView) {
            super(itemView);
            tvZan = (TextView) itemView.findViewById(R.id.tv_zan);
        }
        public void setData(final int position) {
            final String userName= userlist.get(position).getU_nickname();
            // The id is captured as a final local, so a later click uses the id read at bind time
            // rather than reading the list again.
            final  String u_id = userlist.get(position).getU_id();
            Log.e("TAG", "444444444444======--->"  );
            // The colour is set on every bind, so recycled views always get it.
            tvZan.setTextColor(Color.parseColor("#ffa995"));
            // Each name, including the last, is followed by the list separator 、 so the rows read
            // as a list.
            tvZan.setText(userName+"、");

            tvZan. setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent( context, OtherPerpeoActivity.class);
                    // The other user's screen receives the id under the key u_id.
                    intent.putExtra("u_id", u_id);
                    context.startActivity(intent);
                }
            });
        }
    }
}
