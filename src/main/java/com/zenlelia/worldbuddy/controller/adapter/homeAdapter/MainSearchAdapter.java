/*
 * Binds search results from a caller-owned list to rows, and turns a tap on a row into the launch
 * of the article screen. Rows are inflated with the parent's context, while cover images load with
 * the adapter's context. Each bind captures the current item in a new click listener, so a
 * recycled view holder always opens the article it is showing now.
 */
package com.zenlelia.worldbuddy.controller.adapter.homeAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.MainSearchBean;
import com.zenlelia.worldbuddy.utils.GlideUtils;
import com.zenlelia.worldbuddy.view.homepage.ArticleDetailsActivity;

import java.util.List;

/**
 * Articles found by the home search: title, date, read count and cover. A tap opens the article
 * (ArticleDetailsActivity with "ra_id" and "title", as the home list does).
 */
public class MainSearchAdapter extends RecyclerView.Adapter<MainSearchAdapter.ViewHolder> {

    private final Context context;
    /**
     * Held by reference and may be null, which getItemCount treats as an empty list.
     */
    private final List<MainSearchBean.DataBean> items;

    public MainSearchAdapter(Context context, List<MainSearchBean.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_search, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MainSearchBean.DataBean item = items.get(position);
        holder.tvTitle.setText(item.getRa_title());
        // Only the date part of "yyyy-MM-dd HH:mm:ss" is shown.
        String time = item.getRa_time();
        // A null time shows blank, and a value without a space is shown whole. A value such as
        // "day time" keeps only "day", the text before the first space.
        holder.tvTime.setText(time == null ? "" : time.split(" ")[0]);
        // The count is followed directly by the read label with no space; for example, 12 is shown
        // as "12阅读".
        holder.tvRead.setText(item.getRead_num() + "阅读");
        GlideUtils.loadImageWithDefaultHolder(context, item.getRa_img(), holder.ivImg);
        // Replaces any listener set by an earlier bind of this holder, so taps never reach a stale
        // item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ArticleDetailsActivity.class);
                // The id is sent as a string extra whatever its type in the bean, so the receiving
                // screen must read it as a string.
                intent.putExtra("ra_id", String.valueOf(item.getRa_id()));
                intent.putExtra("title", item.getRa_title());
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK; an Activity context starts it in the current task.
                if (!(v.getContext() instanceof android.app.Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvTime;
        final TextView tvRead;
        final ImageView ivImg;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_main_search_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_main_search_time);
            tvRead = (TextView) itemView.findViewById(R.id.tv_main_search_read);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_main_search_img);
        }
    }
}
