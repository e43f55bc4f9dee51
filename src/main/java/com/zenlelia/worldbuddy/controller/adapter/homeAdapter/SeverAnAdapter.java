/*
 * Shows one card per ServeAnBean.DataBean in a RecyclerView. onCreateViewHolder inflates
 * image_item_sever, and onBindViewHolder passes the position to ViewHolder.setData. setData loads
 * the case image with Glide, fills the trip and student-count texts, and makes the photo open
 * DetaiSerActivity. The list given to the constructor is kept by reference and read again on every
 * bind and click.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.ServeAnBean;
import com.zenlelia.worldbuddy.view.homepage.DetaiSerActivity;

import java.util.List;

/**
 * 落地服务的适配器
 */

public class SeverAnAdapter extends RecyclerView.Adapter<SeverAnAdapter.ViewHolder> {

    /**
     * Used for inflating rows, for Glide's application context and for starting the detail screen.
     */
    private final Context context;
    private List<ServeAnBean.DataBean> items;

    public SeverAnAdapter(Context context, List<ServeAnBean.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.image_item_sever, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so setData is never reached with a null list.
        return items == null ? 0 : items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivImagePhoto;
        private TextView tvImageInfo;
        private TextView tvImageIn;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImagePhoto = (ImageView) itemView.findViewById(R.id.iv_image_photo);
            tvImageInfo = (TextView)itemView. findViewById(R.id.tv_image_info);
            tvImageIn= (TextView) itemView.findViewById(R.id.tv_image_in);
        }

        public void setData(final int position) {
            String imageUrl = items.get(position).getCase_img();
            // Glide is bound to the application context here, not to the hosting screen.
            // centerCrop fills the view, and the same drawable is shown while loading and when the
            // load fails.
            Glide.with(context.getApplicationContext())
                    .setDefaultRequestOptions(
                            new RequestOptions()
                                    .centerCrop()//中心点缩放
                                    .error(R.drawable.defaul_picdrile)//加载失败时显示
                                    .placeholder(R.drawable.defaul_picdrile))//加载中显示
                    .load(imageUrl)
                    .into(ivImagePhoto);
            tvImageInfo.setText(items.get(position).getTrip());
            // The count gets the suffix 位学生, so 12 shows as "12位学生".
            tvImageIn.setText(items.get(position).getNumber()+"位学生");
            // A new listener replaces the old one on each bind. A recycled view therefore opens
            // the case of the row it now shows, using the position captured at bind time.
            ivImagePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, DetaiSerActivity.class);

                    // The case id is read from the list at click time and passed under the key
                    // case_id.
                    String id= items.get(position).getCase_id();
                    intent.putExtra("case_id",id);
                    context.startActivity(intent);

                }
            });
        }
    }
}
