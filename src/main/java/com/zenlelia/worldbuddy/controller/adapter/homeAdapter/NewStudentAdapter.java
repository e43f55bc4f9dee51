/*
 * Shows articles as image-and-title cards, one card per entry of the list given at construction.
 * Binding loads the cover into the image with Glide, sets the title text, and makes a tap on the
 * image open ArticleDetailsActivity for that entry.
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
import com.zenlelia.worldbuddy.bean.homePageBean.FamousShareNewBean;
import com.zenlelia.worldbuddy.bean.strategyBean.StrategyNewsBean;
import com.zenlelia.worldbuddy.view.homepage.ArticleDetailsActivity;

import java.util.List;

public class NewStudentAdapter extends RecyclerView.Adapter<NewStudentAdapter.ViewHolder> {
    private final Context context;
    /**
     * Held by reference and never changed by the adapter, so a caller that edits this list must
     * call a notify method for the rows to follow.
     */
    private List<FamousShareNewBean.DataBeanX.DataBean> item;
    private List<StrategyNewsBean.DataBean> itemss;


    public NewStudentAdapter(Context context, List<FamousShareNewBean.DataBeanX.DataBean> item) {
        this.context = context;
        this.item = item;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_item_student, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(position);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so setData is never reached with a null list.
        return item == null ? 0 : item.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivImagePhoto;
        private TextView tvImageIn;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImagePhoto = (ImageView) itemView.findViewById(R.id.iv_image_photo);
            tvImageIn = (TextView) itemView.findViewById(R.id.tv_image_in);
        }

        /**
         * position is final so the tap listener can read the entry at that index when it fires.
         */
        public void setData(final int position) {

            String imageUrl = item.get(position).getRa_img();
            // The same drawable serves as placeholder while loading and as the image on failure,
            // with the image center-cropped.
            Glide.with(context.getApplicationContext())
                    .setDefaultRequestOptions(
                            new RequestOptions()
                                    .centerCrop()
                                    .error(R.drawable.defaul_picdrile)
                                    .placeholder(R.drawable.defaul_picdrile))
                    .load(imageUrl)
                    .into(ivImagePhoto);

            tvImageIn.setText(item.get(position).getRa_title());
            ivImagePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, ArticleDetailsActivity.class);
                    // Here ra_id is built as a String, so 12 becomes "12" and Intent stores it
                    // under the String type; the receiving side has to read it with
                    // getStringExtra, unlike the int extra put by MyArticleReleaseListAdapter.
                    String id = item.get(position).getRa_id() + "";
                    String title = item.get(position).getRa_title();
                    intent.putExtra("ra_id", id);
                    intent.putExtra("title", title);
                    context.startActivity(intent);
                }
            });

        }
    }
}
