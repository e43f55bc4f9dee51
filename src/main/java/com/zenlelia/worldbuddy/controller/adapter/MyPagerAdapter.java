/*
 * Pages through a fixed list of image views, one per page. instantiateItem moves each view into
 * the pager and destroyItem removes it. isViewFromObject matches by identity because the page key
 * is the view itself.
 */
package com.zenlelia.worldbuddy.controller.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Guide pages: one page per image view.
 */
public class MyPagerAdapter extends PagerAdapter {

    private final List<ImageView> imageViews;

    public MyPagerAdapter(List<ImageView> imageViews) {
        this.imageViews = imageViews;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages and not an exception.
        return imageViews == null ? 0 : imageViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = imageViews.get(position);
        // A view can have only one parent. If a previous container still holds it, addView would
        // throw IllegalStateException, so it is detached first.
        if (imageView.getParent() instanceof ViewGroup) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the view, so identity decides the match.
        return view == object;
    }
}
