/*
 * Splits a list screen into a presenter and a view. The presenter loads the first page or a page
 * given by URL. The view shows the first page, appends later pages and switches between loading,
 * normal and error states.
 */
package com.zenlelia.worldbuddy.contact;

import android.content.Context;

import com.zenlelia.worldbuddy.base.BasePresenter;
import com.zenlelia.worldbuddy.base.BaseView;
import com.zenlelia.worldbuddy.bean.NewSeniorListBean;

/**
 * 系列详情页接口
 * 包含Presenter和View
 */
public interface INewSeniorContact {

    interface Presenter extends BasePresenter{

        void getListData();

        void loadNextPage(String nextPageUrl);

    }

    interface View extends BaseView<Presenter>{

        void showListData(NewSeniorListBean newSeniorListBean);

        void loadNextPageData(NewSeniorListBean newSeniorListBean);

        void showLoading();

        void showToast(String message);

        Context getContext();

        void loadingNormal();

        void loadingError();

    }

}
