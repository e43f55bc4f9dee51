/*
 * Shows one article in the home feed. onBindViewHolder fills the item_article_main layout with the
 * article's title, date, read count and subtitle from a MainArticleBean.DataBean and loads its
 * picture with Glide. A tap on the row opens ArticleDetailsActivity for that article. On each bind
 * the holder's root view gets this cell as its click listener, so a tap uses the data of the cell
 * bound last.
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

public class NewHomeNormalCell extends RVBaseCell<MainArticleBean.DataBean> implements View.OnClickListener {
    /**
     * Root view and adapter position stored by the latest bind.
     */
    private View mItemVIew;
    private int mPos;

    public NewHomeNormalCell(MainArticleBean.DataBean itemContent) {
        super(itemContent);
    }

    @Override
    public int getItemType() {
        return RVBaseAdapter.TYPE_NORMAL;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RVBaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.item_article_main);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        mItemVIew = holder.getConvertView();
        mItemVIew.setOnClickListener(this);
        mPos = position;
        String created_at = mData.getCreated_at();
        // Only the text before the first space is shown, e.g. "A B" shows "A". Without a space the
        // whole string is shown, and a null value throws here before any view is filled.
        String[] split = created_at.split(" ");
        holder.setTextViewText(R.id.tv_title, mData.getRa_title());
        holder.setTextViewText(R.id.tv_time, split[0]);
        // The read count gets the 阅读 suffix, e.g. 25 shows "25阅读".
        holder.setTextViewText(R.id.tv_num, mData.getRead_num() + "阅读");
        holder.setTextViewText(R.id.tv_home_normal_title, mData.getTitle());
        String imageUrl = mData.getImg();
        // frame(3000000) asks Glide for the frame at 3,000,000 microseconds (three seconds) when
        // the URL is a video. The placeholder shows while the image loads, and the error image
        // shows if the load fails.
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

    /**
     * Plain holder for a title and an image URL; the bind above reads from the DataBean instead.
     */
    public static class ViewModel extends RVBaseCellModel {
        private String title;
        private String imageUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    @Override
    public void onClick(View v) {
        //跳转到详情
        Intent intent = new Intent(v.getContext(), ArticleDetailsActivity.class);
        String id = mData.getNews_id() + "";
        String title = mData.getRa_title();
        // The article's news_id is turned into a string and sent under the key "ra_id", and its
        // ra_title is sent under "title".
        intent.putExtra("ra_id", id);
        intent.putExtra("title", title);
        v.getContext().startActivity(intent);
    }
}
