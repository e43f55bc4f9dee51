/*
 * Renders the home-page banner row of a RecyclerView built on RVBaseCell. The adapter uses
 * getItemType and onCreateViewHolder to inflate item_main_banner. onBindViewHolder then pulls the
 * slide list out of the nested BannerBean held by the ViewModel and hands it to a youth Banner
 * that loads images through Glide. Tapping a slide checks the cached login flag and opens either
 * the slide's detail page, with its id, title and URL, or the login page. When the bean, its inner
 * data or its list is null or empty, the Banner is not configured at all.
 */
package com.zenlelia.worldbuddy.view.cell;

import android.content.Intent;
import android.view.ViewGroup;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.BannerBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.activity.PageHomeImgActivity;
import com.zenlelia.worldbuddy.view.banner.GlideImageLoader;
import com.zenlelia.worldbuddy.view.minePage.LoginPageActivity;
import com.zenlelia.worldbuddy.view.recycler.RVBaseAdapter;
import com.zenlelia.worldbuddy.view.recycler.RVBaseCell;
import com.zenlelia.worldbuddy.view.recycler.RVBaseCellModel;
import com.zenlelia.worldbuddy.view.recycler.RVBaseViewHolder;
import com.zenlelia.worldbuddy.view.viewpager.UltraViewPager;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class NewHomeBannerCell extends RVBaseCell<NewHomeBannerCell.ViewModel> {
    public NewHomeBannerCell(ViewModel viewModel) {
        super(viewModel);
    }

    private UltraViewPager ultraViewPager;
    /**
     * Banner looked up from the most recently bound holder and reassigned on every bind.
     */
    private Banner mBanner;

    @Override
    public int getItemType() {
        return RVBaseAdapter.TYPE_BANNER;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RVBaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.item_main_banner);
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, int position) {
        mBanner = (Banner) holder.getView(R.id.vp_main_banner);

        mBanner.setImageLoader(new GlideImageLoader());

        // The list is reached through BannerBean, then DataBeanX, then the list itself, stopping
        // at the first null level so data stays null instead of throwing.
        List<BannerBean.DataBeanX.DataBean> data = null;
        BannerBean bannerBean = mData.getBannerBean();
        if (bannerBean != null) {
            BannerBean.DataBeanX dataBeanX = bannerBean.getData();
            if (dataBeanX != null) {
                data = dataBeanX.getData();
            }
            // With no slides nothing is set, so a recycled Banner keeps the images and click
            // listener from its previous bind.
            if (data != null && data.size() > 0) {
                mBanner.setImages(data);

                // A copy made at bind time, so the click listener indexes the slides shown by this
                // bind even if the bean's list is changed later.
                final List<BannerBean.DataBeanX.DataBean> finalData = new ArrayList<>(data);
                mBanner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // The login flag is read on each tap, not at bind time, so logging in
                        // after the banner appears takes effect on the next tap.
                        boolean isLogin = CacheUtils.getBoolean(holder.getContext(), "isLogin");
                        if (isLogin) {
                            Intent intent = new Intent(holder.getContext(), PageHomeImgActivity.class);
                            // The numeric id is turned into a string by concatenation, e.g. 12
                            // becomes "12", so all three extras are sent as Strings.
                            String b_id = finalData.get(position).getB_id() + "";
                            String b_title = finalData.get(position).getB_title();
                            String b_url = finalData.get(position).getB_url();
                            System.out.println("--url121212-->>" + b_url);
                            intent.putExtra("b_id", b_id);
                            intent.putExtra("b_title", b_title);
                            intent.putExtra("b_url", b_url);
                            holder.getContext().startActivity(intent);
                        } else {
                            Intent intent = new Intent(holder.getContext(), LoginPageActivity.class);
                            holder.getContext().startActivity(intent);
                        }
                    }
                });
                mBanner.setBannerStyle(1);//圆点
                mBanner.setIndicatorGravity(6);
                // Slides advance every 3000 milliseconds.
                mBanner.setDelayTime(3000);
                //设置是否允许自动轮播，默认是true
                mBanner.isAutoPlay(true);
                // start() is called last, after the images, loader, listener and style are all
                // set.
                mBanner.start();
            }
        }
    }

    @Override
    public void releaseResource() {

    }

    /**
     * Carries the BannerBean for this row; a null bean is treated the same as an empty banner.
     */
    public static class ViewModel extends RVBaseCellModel {
        private BannerBean bannerBean;

        public BannerBean getBannerBean() {
            return bannerBean;
        }

        public void setBannerBean(BannerBean bannerBean) {
            this.bannerBean = bannerBean;
        }
    }
}
