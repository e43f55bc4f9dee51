/*
 * Feeds a banner pager with one page per banner entry from the view model's BannerBean. getCount
 * walks the nested data and returns zero if any level is null. instantiateItem inflates a page,
 * loads the entry's image, adds the page to the container and returns the page itself as the key
 * that isViewFromObject and destroyItem depend on. Tapping a page shows a toast with its position.
 * It then opens the banner detail screen with the entry's id, title and url for logged-in users,
 * or the login screen otherwise.
 */
package com.zenlelia.worldbuddy.controller.adapter;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.BannerBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.GlideUtils;
import com.zenlelia.worldbuddy.view.activity.PageHomeImgActivity;
import com.zenlelia.worldbuddy.view.cell.NewHomeBannerCell;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zenlelia.worldbuddy.view.minePage.LoginPageActivity;

import java.util.List;

public class UltraPagerAdapter extends PagerAdapter {

    private boolean isMultiScr;
    /**
     * The bean reference is taken once in the constructor, so replacing the view model's bean
     * later does not reach this adapter.
     */
    private BannerBean mBannerBean;

    public UltraPagerAdapter(boolean isMultiScr, NewHomeBannerCell.ViewModel viewModel){
        this.isMultiScr = isMultiScr;
        mBannerBean = viewModel.getBannerBean();

    }

    @Override
    public int getCount() {
        BannerBean.DataBeanX data;
        List<BannerBean.DataBeanX.DataBean> list = null;
        // A null bean, null outer data or null inner list all give 0 pages, so the pager never
        // asks instantiateItem for a page.
        if (mBannerBean != null && (data = mBannerBean.getData()) != null) {
            list = data.getData();
            if (list != null)
                return list.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key object.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        LinearLayout relativeLayout = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.layout_child, null);

        ImageView imageView = (ImageView) relativeLayout.findViewById(R.id.iv_banner);
        // There are no null checks here because the pager only asks for positions below getCount.
        // A nonzero count means the bean, the outer data and the list were all non-null.
        final List<BannerBean.DataBeanX.DataBean> dataBeanList = mBannerBean.getData().getData();
        final String b_img = dataBeanList.get(position).getB_img();
        GlideUtils.loadUrlImage(container.getContext(), b_img, imageView, R.drawable.defaul_picdrile, R.drawable.defaul_picdrile);

        relativeLayout.setId(R.id.item_id);
        // With PagerAdapter, the adapter must add the page to the container itself, because the
        // pager does not add the returned object.
        container.addView(relativeLayout);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener captures position, so the toast and the extras refer to this page's
                // own entry. For example, tapping the third page shows position 2.
                ToastUtil.showToast(v.getContext(), "点击banner:" + position);

                boolean isLogin = CacheUtils.getBoolean(container.getContext(), "isLogin");
                if (isLogin) {
                    Intent intent = new Intent(container.getContext(), PageHomeImgActivity.class);
                    // Concatenating with an empty string turns the id into a String, so the "b_id"
                    // extra is stored as a String, not a number.
                    String b_id = dataBeanList.get(position).getB_id() + "";
                    String b_title = dataBeanList.get(position).getB_title();
                    String b_url = dataBeanList.get(position).getB_url();

                    Log.e("TAG", "b_id============" + b_id);
                    Log.e("TAG", "b_title==========" + b_title);
                    Log.e("TAG", "b_url===========" + b_url);
                    intent.putExtra("b_id", b_id);
                    intent.putExtra("b_title", b_title);
                    intent.putExtra("b_url", b_url);
                    container.getContext().startActivity(intent);
                } else {
                    Intent intent1 = new Intent(container.getContext(), LoginPageActivity.class);
                    container.getContext().startActivity(intent1);

                }
            }
        });
        return relativeLayout;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast matches instantiateItem, which always returns the inflated LinearLayout as the
        // key.
        LinearLayout view = (LinearLayout) object;
        container.removeView(view);
    }
}
