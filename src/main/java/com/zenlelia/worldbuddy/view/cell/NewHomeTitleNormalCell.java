/*
 * Shows an article at the top of the recommendation feed. It reports TYPE_HEADER and inflates
 * item_recommend_top_layout, but binds the same fields and opens the same detail page as
 * NewHomeNormalCell. Its data comes from a MainArticleBean.DataBean, and the holder's root view
 * gets this cell as its click listener on every bind.
 */
package com.zenlelia.worldbuddy.view.cell;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.MainArticleBean;
import com.zenlelia.worldbuddy.view.homepage.ArticleDetailsActivity;
import com.zenlelia.worldbuddy.view.recycler.RVBaseAdapter;
import com.zenlelia.worldbuddy.view.recycler.RVBaseCell;
import com.zenlelia.worldbuddy.view.recycler.RVBaseCellModel;
import com.zenlelia.worldbuddy.view.recycler.RVBaseViewHolder;

public class NewHomeTitleNormalCell extends RVBaseCell<MainArticleBean.DataBean> implements View.OnClickListener {
    /**
     * Root view and position stored by the most recent bind.
     */
    private View mItemVIew;
    private int mPos;

    public NewHomeTitleNormalCell(MainArticleBean.DataBean viewModel) {
        super(viewModel);
    }

    @Override
    public int getItemType() {
        return RVBaseAdapter.TYPE_HEADER;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RVBaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.item_recommend_top_layout);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        mItemVIew = holder.getConvertView();
        mItemVIew.setOnClickListener(this);
        mPos = position;
        String created_at = mData.getCreated_at();
        // The text before the first space of created_at becomes the time label, e.g. "A B" shows
        // "A". A null value throws before any view is set.
        String[] split = created_at.split(" ");
        holder.setTextViewText(R.id.tv_title, mData.getRa_title());
        holder.setTextViewText(R.id.tv_time, split[0]);
        // e.g. a read count of 25 shows "25阅读".
        holder.setTextViewText(R.id.tv_num, mData.getRead_num() + "阅读");
        holder.setTextViewText(R.id.tv_home_normal_title, mData.getTitle());
        String imageUrl = mData.getImg();
        // For video URLs Glide takes the frame at 3,000,000 microseconds, i.e. three seconds. The
        // placeholder covers loading and the error image covers a failed load.
        Glide.with(holder.getContext())
                .setDefaultRequestOptions(new RequestOptions()
                        .frame(3000000)
                        .centerCrop()
                        .error(R.mipmap.xxx2)
                        .placeholder(R.mipmap.xxx1))
                .load(imageUrl).into((ImageView) holder.getView(R.id.img_article));
    }

    @Override
    public void releaseResource() {

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), ArticleDetailsActivity.class);
        // news_id is turned into a string and sent under "ra_id", with ra_title under "title".
        String id = mData.getNews_id() + "";
        String title= mData.getRa_title();
        intent.putExtra("ra_id", id);
        intent.putExtra("title",title);
        v.getContext().startActivity(intent);
    }

    /**
     * Simple title holder; the bind reads the DataBean instead.
     */
    public static class ViewModel extends RVBaseCellModel {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }


}
