/*
 * Shows search results as service cards with an image, name, usage count and price. Tapping the
 * image or the card opens StuserVerDetailActivity with the service's f_id, name and image URL.
 * onBindViewHolder casts to UpViewHolder and calls setData, which reads the row from items by
 * position. The adapter fields name, f_type, f_id and or_price are overwritten on every bind, so
 * they hold whatever row was bound last. The click handlers therefore read their values from items
 * again.
 */
package com.zenlelia.worldbuddy.controller.adapter.homeAdapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.DzfwBean;
import com.zenlelia.worldbuddy.bean.homePageBean.SearchDetailsBean;
import com.zenlelia.worldbuddy.view.serve.StuserVerDetailActivity;

import java.util.List;

public class SearchDetailsAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private final Context context;
    /**
     * Stored as given. A null list yields zero rows.
     */
    private List<SearchDetailsBean.DataBean> items;
    private String name;
    private DzfwBean dzfwBean;
    private String f_type;
    private String f_id;
    private String or_price;
    public SearchDetailsAdapter(Context context, List<SearchDetailsBean.DataBean> items) {
        this.context = context;
        this.items = items;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false gives the card its RecyclerView layout
        // params without attaching it twice.
        View view = LayoutInflater.from(context).inflate(R.layout.item_details_search,parent,false);
        return new UpViewHolder(view);
    }
    /**
     * The only holder type this adapter creates. onBindViewHolder depends on that for its cast.
     */
    class UpViewHolder extends  RecyclerView.ViewHolder{

        private ImageView ivImageSea;
        private TextView tvContent;
        private TextView tvAuthor;
        private TextView tvPce;
        private LinearLayout startegyDetails;
        public UpViewHolder(View itemView) {
            super(itemView);
            startegyDetails = itemView.findViewById(R.id.startegy_details);
            ivImageSea = itemView.findViewById(R.id.iv_image_sea);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvAuthor = itemView.findViewById(R.id.tv_author);
            tvPce = itemView.findViewById(R.id.tv_pce);

        }

        /**
         * The listeners capture posintion and imageUrl from this bind, so a tap opens the service
         * last bound into this holder.
         */
        public void setData(final int posintion) {
            String imageUrl = items.get(posintion).getF_img();
            // The image is decoded at 200 by 200 pixels with a center crop. The same default
            // drawable covers both loading and failure.
            Glide.with(context.getApplicationContext())
                    .setDefaultRequestOptions
                            (new RequestOptions()
                                    .centerCrop()
                                    .override(200, 200)
                                    .error(R.drawable.defaul_picdrile)
                                    .placeholder(R.drawable.defaul_picdrile))
                    .load(imageUrl)
                    .into(ivImageSea);
             // These assignments replace adapter-wide values shared by all holders, so after the
             // list is drawn they describe the last bound row, not any particular card.
             name = items.get(posintion).getF_name();
            f_type = items.get(posintion).getF_type();
            tvContent.setText(name);
            // A usage count of "12" gives the text "12人使用了此项服务".
            tvAuthor.setText(items.get(posintion).getF_number()+"人使用了此项服务");
             f_id = items.get(posintion).getF_id();
             or_price = items.get(posintion).getF_price();
            // A price of "35" gives the text "价格 : $ 35 美元".
            tvPce.setText("价格"+" : $ "+or_price+" 美元");

            ivImageSea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    if (Build.VERSION.SDK_INT > 10) {
                        intent = new Intent(Settings.ACTION_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName component = new ComponentName("com.android.settings", "com.android.settings.Settings");
                        intent.setComponent(component);
                    }
                    // The started screen gets f_id and name read from items at tap time, plus the
                    // image URL captured at bind time.
                    intent = new Intent(context, StuserVerDetailActivity.class);
                    String f_id = items.get(posintion).getF_id();
                    String  name = items.get(posintion).getF_name();
                    intent.putExtra("f_id", f_id);
                    intent.putExtra("name", name);
                    intent.putExtra("image", imageUrl);
                    context.startActivity(intent);
                }
            });
            // The whole card starts the same screen with the same extras as the image does.
            startegyDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    if (Build.VERSION.SDK_INT > 10) {
                        intent = new Intent(Settings.ACTION_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName component = new ComponentName("com.android.settings", "com.android.settings.Settings");
                        intent.setComponent(component);
                    }
                    intent = new Intent(context, StuserVerDetailActivity.class);
                    String f_id = items.get(posintion).getF_id();
                    String  name = items.get(posintion).getF_name();
                    intent.putExtra("f_id", f_id);
                    intent.putExtra("name", name);
                    intent.putExtra("image", imageUrl);
                    context.startActivity(intent);
                }
            });
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast always holds because onCreateViewHolder creates only UpViewHolder.
        UpViewHolder viewHolder = (UpViewHolder)holder;
        viewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0:items.size();
    }

    /**
     * Delegating to the base class returns 0 for every position, so all rows share one view type.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

}
