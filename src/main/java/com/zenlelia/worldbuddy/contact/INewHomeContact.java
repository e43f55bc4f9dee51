/*
 * Declares the contract for a home screen. The presenter fetches all home data for a given month,
 * optionally as a refresh. The view builds itself from a banner cell, a service cell and list
 * cells, with callbacks for progress, toasts, stopping a refresh and clearing every cell.
 */
package com.zenlelia.worldbuddy.contact;

import android.content.Context;

import com.zenlelia.worldbuddy.base.BasePresenter;
import com.zenlelia.worldbuddy.base.BaseView;
import com.zenlelia.worldbuddy.bean.homePageBean.MainArticleBean;
import com.zenlelia.worldbuddy.view.cell.NewHomeBannerCell;
import com.zenlelia.worldbuddy.view.cell.NewHomeNormalCell;
import com.zenlelia.worldbuddy.view.cell.NewHomeServiceCell;

public interface INewHomeContact {

    interface Presenter extends BasePresenter {

        /**
         * 获取首页数据 需要 传递 是否刷新标签和月份
         */
        void getAllData(boolean isRefresh, int month);

    }

    interface View extends BaseView<Presenter> {


        /**
         * Shows the progress indicator when true and hides it when false.
         */
        void showProgress(boolean isShow);

        /**
         * 刷新轮播图数据
         *
         * @param viewModel
         */
        void refreshBanner(NewHomeBannerCell.ViewModel viewModel);

        /**
         * 添加列表内容
         */
        void refreshListCell(NewHomeNormalCell.ViewModel viewModel, MainArticleBean.DataBean data, boolean isLastCell);

        /**
         * 刷新服务内容
         */
        void refreshServiceCell(NewHomeServiceCell.ViewModel viewModel);

        void showToast(String message);

        void stopRefresh();

        /**
         *清除首页的所有Cell
         */
        void clearCell();

        /**
         * Marked deprecated, so new code should not rely on the view to supply a Context.
         */
        @Deprecated
        Context getContext();
    }

}
