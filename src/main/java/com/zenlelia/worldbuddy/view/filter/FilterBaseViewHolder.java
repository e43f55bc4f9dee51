/*
 * Wraps one inflated row view and caches child lookups by id, so rebinding a recycled row does not
 * search the view tree again. The setters fetch a child through getView. They do nothing when the
 * child is missing or is the wrong widget type, and they return the holder so calls can be
 * chained.
 */
package com.zenlelia.worldbuddy.view.filter;

import android.support.annotation.DrawableRes;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class FilterBaseViewHolder <T> {
    public final View itemView;
    protected SparseArray<View> views;

    public FilterBaseViewHolder(View itemView) {
        this.itemView = itemView;
    }

    /**
     * The cache is created on first use. A null result is stored too, but get then returns null
     * again, so a missing id is searched for on every call. The return is an unchecked cast, so a
     * mismatched target type fails with ClassCastException at the caller.
     */
    public <T extends View> T getView(int viewId) {
        if (views == null) {
            views = new SparseArray<>();
        }
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getItemView() {
        return itemView;
    }

    public FilterBaseViewHolder setText(int viewId, String text) {
        View view = getView(viewId);

        if (view == null || !(view instanceof TextView))
            return this;
        ((TextView) view).setText(text);
        return this;
    }

    /**
     * 给textView 设置 text and Color
     *
     * @param viewId 控件的ID
     * @param text   显示的text
     * @param color  颜色
     */
    public FilterBaseViewHolder setText(int viewId, String text, int color) {
        View view = getView(viewId);
        if (view == null || !(view instanceof TextView))
            return this;
        ((TextView) view).setTextColor(color);
        ((TextView) view).setText(text);
        return this;
    }


    /**
     * 给textView 设置 text and BackgroudResource
     *
     * @param viewId     控件的ID
     * @param text       显示的text
     * @param resourceId 显示的资源id
     */
    public FilterBaseViewHolder setTextAndResource(int viewId, @DrawableRes int resourceId, String text) {
        View view = getView(viewId);
        if (view == null || !(view instanceof TextView))
            return this;
        ((TextView) view).setText(text);
        view.setBackgroundResource(resourceId);
        return this;
    }

    /**
     * 给imgView 设置图片
     *
     * @param viewId     控件的ID
     * @param resourceId 显示的资源id
     */
    public FilterBaseViewHolder setImageResource(int viewId, int resourceId) {
        View view = getView(viewId);
        if (view == null || !(view instanceof ImageView))
            return this;
        ((ImageView) view).setImageResource(resourceId);
        return this;
    }
}
