package com.zenlelia.worldbuddy.view.cell;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.banner.GlideImageLoader;
import com.zenlelia.worldbuddy.view.minePage.LoginPageActivity;
import com.zenlelia.worldbuddy.view.recycler.RVBaseAdapter;
import com.zenlelia.worldbuddy.view.recycler.RVBaseCell;
import com.zenlelia.worldbuddy.view.recycler.RVBaseCellModel;
import com.zenlelia.worldbuddy.view.recycler.RVBaseViewHolder;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

/**
 * 轮播图
 */

public class NewFamousDetailBannerCell extends RVBaseCell<NewFamousDetailBannerCell.ViewModel> {
    /**
     * These hold the views of the last holder that was set up with images. Later binds to that
     * same holder reuse them and do not set them up again.
     */
    private Banner mBanner;
    private TextView tv_back;

    public NewFamousDetailBannerCell(ViewModel viewModel) {
        super(viewModel);
    }

    @Override
    public void releaseResource() {

    }

    @Override
    public int getItemType() {
        // Holders are reused by this type, so it must be unique among the cells in one list.
        return RVBaseAdapter.TYPE_FAMOUS_BANNER;
    }

    @Override
    public com.zenlelia.worldbuddy.view.recycler.RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RVBaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.cell_new_famous_banner);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        // The banner is set up once per bound holder. Later binds to the same holder skip setup, so
        // image list changes made afterwards are not shown. With a null or empty list nothing is set
        // up, and the next bind tries again.
        if (mBanner != holder.getView(R.id.vp_new_new_famous_banner) && mData != null && mData.getImages() != null && mData.getImages().size() > 0) {
            mBanner = holder.getView(R.id.vp_new_new_famous_banner);
            mBanner.setImageLoader(new GlideImageLoader());
            mBanner.setBannerStyle(1);
            mBanner.setIndicatorGravity(6);
            // Each slide shows for 3000 ms, that is 3 seconds, before autoplay moves on.
            mBanner.setDelayTime(3000);
            mBanner.setImages(mData.getImages());
            mBanner.isAutoPlay(true);
            mBanner.start();
            mBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // A tap only sends a logged-out user to the login screen. When logged in, a
                    // tap does nothing.
                    boolean isLogin = CacheUtils.getBoolean(holder.getContext(), "isLogin");
                    if (!isLogin) {
                        //跳转到登录界面去
                        Intent intent = new Intent(holder.getContext(), LoginPageActivity.class);
                        holder.getContext().startActivity(intent);
                    }
                }
            });

            tv_back = holder.getView(R.id.tv_back);
            tv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

    }

    public static class ViewModel extends RVBaseCellModel {
        private List<String> images;

        public ViewModel(List<String> images) {
            this.images = images;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }
    }
}
