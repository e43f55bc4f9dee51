/*
 * Creates one page view per car type when the ViewPager asks for it, and removes that view when
 * the pager drops the page. The inflated view itself is the key object the pager tracks, which is
 * why isViewFromObject compares by identity. Only the type and the price come from each item.
 */
package com.zenlelia.worldbuddy.controller.adapter.homeAdapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.CustomCharterBean;

import java.util.List;

/**
 * One swipeable page per car type: a car picture with the type and its price.
 */
public class PayPageAdapter extends PagerAdapter {

    private final Context context;
    private final List<CustomCharterBean.DataBean> items;

    public PayPageAdapter(Context context, List<CustomCharterBean.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pay_page, container, false);
        CustomCharterBean.DataBean item = items.get(position);
        ImageView ivCar = (ImageView) view.findViewById(R.id.iv_pay_page_car);
        // Every page shows the same bundled car picture, whatever the item.
        ivCar.setImageResource(R.drawable.home_item1_car);
        ((TextView) view.findViewById(R.id.tv_pay_page_type)).setText(item.getCar_type());
        // A null price shows blank; otherwise the yuan sign is prefixed, so "300" becomes "¥300".
        String price = item.getCar_price();
        ((TextView) view.findViewById(R.id.tv_pay_page_price)).setText(price == null ? "" : "¥" + price);
        // PagerAdapter expects instantiateItem to attach the view to the container itself. The
        // returned view is the object later handed back to destroyItem and isViewFromObject.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
