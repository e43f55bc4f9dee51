/*
 * Base pager whose constructor stores context and builds rootView through initView, before any
 * subclass field initializer or constructor body runs. initData is an empty hook for subclasses to
 * override.
 */
package com.zenlelia.worldbuddy.model;

import android.content.Context;
import android.view.View;

public abstract class ThreeChoicePager {
    public Context context;
    public View rootView;
    public String tag;

    public ThreeChoicePager(Context context) {
        this.context = context;
        rootView = initView();
    }



    /**
     * 初始化布局
     */
    public abstract View initView();

    /**
     * 各页面的数据和逻辑实现不一样，所以这里什么都不干
     */
    public void initData(){
    }
}
