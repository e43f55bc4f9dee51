/*
 * Lists users as one text item per entry, for use inside a horizontal strip. Each item shows the
 * nickname followed by the separator "、" in a fixed colour, and tapping it opens
 * OtherPerpeoActivity with that user's id.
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
import com.zenlelia.worldbuddy.bean.homePageBean.PeerNoBean;
import com.zenlelia.worldbuddy.view.homepage.OtherPerpeoActivity;

import java.util.List;

public class NoZanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<PeerNoBean.DataBean.UserlistBean> user;

    public NoZanAdapter(Context context, List<PeerNoBean.DataBean.UserlistBean> user) {
        this.context = context;
        this.user = user;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.zan_details_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so setData is never reached with a null list.
        return user == null ? 0 : user.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvZan;

        public ViewHolder(View itemView) {
            super(itemView);
            tvZan = (TextView) itemView.findViewById(R.id.tv_zan);
        }

        public void setData(int position) {

            // The values go into final locals so the anonymous click listener below can capture
            // this user's nickname and id.
            final String u_nickname = user.get(position).getU_nickname();
            //用户的ID
            final String u_id = user.get(position).getU_id();
            Log.e("TAG", "======--->");
            // The hex string is parsed as an RGB colour and set again on every bind.
            tvZan.setTextColor(Color.parseColor("#ffa995"));
            // A nickname "Ann" shows as "Ann、"; the separator is added after every entry, the last
            // one included.
            tvZan.setText(u_nickname + "、");
            tvZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OtherPerpeoActivity.class);
                    // u_id is sent as a String extra, because getU_id is read into a String here.
                    intent.putExtra("u_id", u_id);
                    context.startActivity(intent);

                }
            });

        }
    }
}
