/*
 * Lists schools in a RecyclerView and lets the user pick one for the hosting ActiveSchoolActivity.
 * Each row shows the school name and its getEname value. Tapping a row writes the school name
 * under "a_school" into the Intent that launched the activity, sets result code 5 and finishes the
 * activity, so whichever activity started it for a result receives the choice.
 */
package com.zenlelia.worldbuddy.controller.adapter.homeAdapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.ActiveScreenBean;
import com.zenlelia.worldbuddy.view.homepage.ActiveSchoolActivity;

import java.util.List;

public class ActiveSchoolAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Typed as the activity rather than a plain Context because the row click needs getIntent,
     * setResult and finish on it.
     */
    private final ActiveSchoolActivity context;
    private List<ActiveScreenBean.DataBean.SchoolBean> items;

    public ActiveSchoolAdapter(ActiveSchoolActivity context, List<ActiveScreenBean.DataBean.SchoolBean> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_filter_single_list, parent, false);
        return new ActiveSchoolAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ActiveSchoolAdapter.ViewHolder viewHolder = (ActiveSchoolAdapter.ViewHolder) holder;
        viewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the adapter can exist before any schools are
        // supplied.
        return items == null ? 0 : items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_filter_title;
        private TextView tv_filter_subtitle;
        private ImageView iv_filter_item_logo;
        private LinearLayout ll_school;
        private Button btn_service_content;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_filter_title = itemView.findViewById(R.id.tv_filter_title);
            tv_filter_subtitle = itemView.findViewById(R.id.tv_filter_subtitle);
            iv_filter_item_logo = itemView.findViewById(R.id.iv_filter_item_logo);
            ll_school = itemView.findViewById(R.id.ll_school);
        }

        /**
         * position is final so the click listener reads the school at the index bound here; a
         * recycled holder gets a new listener on its next bind.
         */
        public void setData(final int position) {
            tv_filter_title.setText(items.get(position).getSchool());
            tv_filter_subtitle.setText(items.get(position).getEname());
            ll_school.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reuses the launching Intent instead of creating a new one, so the result
                    // carries that Intent's existing extras as well as a_school.
                    Intent intent = context.getIntent();
                    intent.putExtra("a_school", items.get(position).getSchool());
                    Log.e("TAG", "code---------");
                    context.setResult(5, intent);
                    context.finish();

                }
            });
        }
    }
}
