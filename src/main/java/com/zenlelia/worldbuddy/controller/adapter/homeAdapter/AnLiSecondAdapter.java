/*
 * Renders each case entry as a card with an image, a title and a second text line, and opens
 * DetailsActivity for the tapped entry. Images load through Glide with center crop and the same
 * drawable as placeholder and error image. The click passes the entry's ma_id, ma_title and
 * ma_path as Intent extras under the same names, so DetailsActivity must read them under those
 * keys.
 */
package com.zenlelia.worldbuddy.controller.adapter.homeAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.CustomListBean;
import com.zenlelia.worldbuddy.view.homepage.DetailsActivity;

import java.util.List;

public class AnLiSecondAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CustomListBean.DataBean> items;
    private final Context context;

    public AnLiSecondAdapter(Context context, List<CustomListBean.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.an_li_second_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return items == null ? 0 : items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout startegyDetails;
        private ImageView ivImage1;
        private TextView tvContent;
        private TextView tvAuthor;

        public ViewHolder(View itemView) {
            super(itemView);
            startegyDetails = itemView.findViewById(R.id.startegy_details);
            ivImage1 = itemView.findViewById(R.id.iv_image1);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvAuthor = itemView.findViewById(R.id.tv_author);
        }

        public void setData(final int position) {
            String imageUrl = items.get(position).getMa_path();
            // Glide is bound to the application context, so the load is not tied to the lifecycle
            // of the Context this adapter was given.
            Glide.with(context.getApplicationContext())
                    .setDefaultRequestOptions(new RequestOptions()
                            .centerCrop()
                            .error(R.drawable.defaul_picdrile)
                            .placeholder(R.drawable.defaul_picdrile))
                    .load(imageUrl).into(ivImage1);
            tvContent.setText(items.get(position).getMa_title());
            // The getMa_content value goes to the view named tvAuthor, while the title goes to
            // tvContent.
            tvAuthor.setText(items.get(position).getMa_content());
            startegyDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // context is expected to be an Activity: Android requires
                    // FLAG_ACTIVITY_NEW_TASK to start an activity from any other Context, and none
                    // is set here.
                    Intent intent = new Intent(context, DetailsActivity.class);
                    // Values are read at click time through the index captured at bind, so they
                    // match the row as it was last bound.
                    String ma_id = items.get(position).getMa_id();
                    String ma_title = items.get(position).getMa_title();
                    String ma_path = items.get(position).getMa_path();
                    Log.e("TAG", "ma_id" + ma_id);
                    Log.e("TAG", "ma_title" + ma_title);
                    Log.e("TAG", "ma_path" + ma_path);
                    intent.putExtra("ma_id", ma_id);
                    intent.putExtra("ma_title", ma_title);
                    intent.putExtra("ma_path", ma_path);
                    context.startActivity(intent);
                }
            });
        }
    }
}
