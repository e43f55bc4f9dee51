/*
 * Shows article cards in a RecyclerView, one FamousShareNewBean item per row, with a title, an
 * image loaded by Glide, and a body text clipped to three lines. onBindViewHolder passes the
 * position to ViewHolder.setData, which fills the card and sets a click listener. A tap opens
 * ArticleDetailsActivity with the article's id and title as extras.
 */
package com.zenlelia.worldbuddy.controller.adapter.homeAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.FamousShareNewBean;
import com.zenlelia.worldbuddy.bean.strategyBean.StrategyNewsBean;
import com.zenlelia.worldbuddy.view.homepage.ArticleDetailsActivity;

import java.util.List;

public class GlAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<StrategyNewsBean.DataBean> itemss;
    /**
     * The list the cards come from; getItemCount and setData both read it.
     */
    private List<FamousShareNewBean.DataBeanX.DataBean> item;

    public GlAdapter(Context context, List<FamousShareNewBean.DataBeanX.DataBean> item) {
        this.context = context;
        this.item = item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_listview, parent, false);
        // Every row uses this one ViewHolder type, which is why onBindViewHolder's cast always
        // holds.
        return new GlAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.setData(position);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return item == null ? 0 : item.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivImage1;
        private TextView tvTitle;
        private TextView tvContent;
        private LinearLayout startegy_details;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImage1 = (ImageView) itemView.findViewById(R.id.iv_image1);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            startegy_details = (LinearLayout) itemView.findViewById(R.id.startegy_details);

        }

        /**
         * Only the title and the image are filled here; tvContent gets its line limits but no
         * text.
         */
        public void setData(final int position) {
            tvContent.setEllipsize(TextUtils.TruncateAt.END);//文本超出显示范围时在结尾显示省略号
            tvContent.setMaxLines(3);//设置文本显示行数
            tvContent.setMaxEms(45);//设置文本最大宽度
            tvTitle.setText(item.get(position).getRa_title());
            System.out.println("-------->>title" + item.get(position).getRa_title());
            final String imageUrl = item.get(position).getRa_img();
            // The application context ties the load to the app rather than to a screen. The same
            // drawable serves as placeholder and as the error image when the URL is null or the
            // load fails.
            Glide.with(context.getApplicationContext())
                    .setDefaultRequestOptions(new RequestOptions()
                            .centerCrop()
                            .error(R.drawable.defaul_picdrile)
                            .placeholder(R.drawable.defaul_picdrile))
                    .load(imageUrl)
                    .into(ivImage1);
            // Each bind replaces the listener, so a recycled card always opens the article at its
            // current position.
            startegy_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ArticleDetailsActivity.class);
                    // The id goes out as a string built by concatenation, so the receiver has to
                    // read "ra_id" with getStringExtra.
                    String id = "" + item.get(position).getRa_id();
                    String title = item.get(position).getRa_title();
                    intent.putExtra("ra_id", id);
                    intent.putExtra("title", title);
                    context.startActivity(intent);
                }
            });

        }
    }
}
