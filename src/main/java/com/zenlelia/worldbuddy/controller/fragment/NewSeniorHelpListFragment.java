/*
 * Shows a paged two-column staggered list of cards, driven by a NewSeniorListPresenter. The
 * presenter reports state through showLoading, loadingError and loadingNormal. These switch the
 * PageStatusController and lock or unlock the pull gestures. Data arrives through showListData,
 * which replaces the list, or loadNextPageData, which appends to it. nextUrl is the shared paging
 * cursor: both data callbacks overwrite it, and the load-more listener hands it back to the
 * presenter. Pull-to-refresh and the error view's retry both call getListData, the same call
 * initData makes.
 */
package com.zenlelia.worldbuddy.controller.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.base.BaseFragment;
import com.zenlelia.worldbuddy.bean.NewSeniorListBean;
import com.zenlelia.worldbuddy.contact.INewSeniorContact;
import com.zenlelia.worldbuddy.controller.PageStatusController;
import com.zenlelia.worldbuddy.presenter.NewSeniorListPresenter;
import com.zenlelia.worldbuddy.view.cell.NewSeniorListCell;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zenlelia.worldbuddy.view.recycler.RVSimpleAdapter;

import java.util.List;

/**
 * 新名校师兄列表 fragment
 */
public class NewSeniorHelpListFragment extends BaseFragment implements INewSeniorContact.View{

    private RecyclerView mRvList;
    private RVSimpleAdapter mAdapter;
    private NewSeniorListPresenter mPresenter;
    private PageStatusController mPageStatusController;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Empty means there is no further page. Because it starts empty, load-more does nothing until
     * the first data arrives.
     */
    private String nextUrl = "";
    private PageStatusController.OnErrorClick mOnErrorClick = new PageStatusController.OnErrorClick() {
        @Override
        public void onErrorClick() {
            mPresenter.getListData();
        }
    };
    private String personalUrl = "";
    /**
     * Bundle key for the value stored in personalUrl, which is passed to the presenter's
     * constructor.
     */
    public static final String PERSONAL_URL = "PERSONAL_URL";


    @Override
    public void initBundle(@NonNull Bundle bundle) {
        // Bundle.getString returns null when the key is absent, so personalUrl can become null
        // here.
        personalUrl = bundle.getString(PERSONAL_URL);
    }

    @Override
    protected void initView() {
        mRefreshLayout = (SmartRefreshLayout) findView(R.id.srl_senior_child, false);
        mRefreshLayout.setOnRefreshListener(onRefreshListener);
        mRefreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        mRvList = (RecyclerView) findView(R.id.rv_senior_child_list, false);
        mPageStatusController = (PageStatusController) findView(R.id.psc_senior_list, false);
        mAdapter = new RVSimpleAdapter();
        mRvList.setAdapter(mAdapter);
        // Two columns with vertical scrolling; the staggered grid lets cards of different heights
        // pack together.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRvList.setLayoutManager(layoutManager);
        mPageStatusController.setOnErrorClick(mOnErrorClick);
    }

    @Override
    protected void initData() {

        initPresenter();

        mPresenter.getListData();


    }

    private void initPresenter() {
        // mPresenter is set only through setPresenter, not from this constructor call.
        new NewSeniorListPresenter(this,personalUrl);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_senior_list;
    }

    @Override
    public void loadingNormal() {
        // Gestures are enabled only in the normal state. showLoading and loadingError turn both
        // off, so no refresh or load-more can start while the status view is shown.
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableRefresh(true);
        mPageStatusController.setStatus(PageStatusController.STATUS.NORMAL);
    }

    @Override
    public void loadingError() {
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);
        mPageStatusController.setStatus(PageStatusController.STATUS.ERROR);
    }

    @Override
    public void showLoading() {
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);
        mPageStatusController.setStatus(PageStatusController.STATUS.LOADING);
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showToast(mGroupActivity, message);
    }

    @Override
    public void showListData(NewSeniorListBean newSeniorListBean) {
        // Ends whichever gesture is running, then clears every cell, because this result replaces
        // the list instead of extending it.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        mAdapter.clear();
        NewSeniorListBean.DataBeanX data = newSeniorListBean.getData();
        if (data != null) {
            nextUrl = data.getNext_page_url();
            // A null or empty next URL marks the last page, and the footer switches to
            // no-more-data. Otherwise the flag is reset, which reopens load-more after an earlier
            // load had set it.
            if (TextUtils.isEmpty(nextUrl)) {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }else {
                mRefreshLayout.setNoMoreData(false);
            }
            List<NewSeniorListBean.DataBeanX.DataBean> listData = data.getData();
            if (listData != null) {
                for (int i = 0; i < listData.size(); i++) {
                    NewSeniorListBean.DataBeanX.DataBean dataBean = listData.get(i);
                    // Null entries are skipped; the rest are added in the order the list gives
                    // them.
                    if (dataBean != null) {
                        mAdapter.add(new NewSeniorListCell(dataBean));
                    }
                }
            }
        }
    }

    @Override
    public void loadNextPageData(NewSeniorListBean newSeniorListBean) {
        // Appends without clearing, so the new page follows the existing cells. On the last page
        // the no-more-data state is set; the flag is never cleared here, since paging only moves
        // forward.
        mRefreshLayout.finishLoadMore();
        NewSeniorListBean.DataBeanX data = newSeniorListBean.getData();
        if (data != null) {
            nextUrl = data.getNext_page_url();
            if (TextUtils.isEmpty(nextUrl)) {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            List<NewSeniorListBean.DataBeanX.DataBean> listData = data.getData();
            if (listData != null) {
                for (int i = 0; i < listData.size(); i++) {
                    NewSeniorListBean.DataBeanX.DataBean dataBean = listData.get(i);
                    if (dataBean != null) {
                        mAdapter.add(new NewSeniorListCell(dataBean));
                    }
                }
            }
        }
    }

    @Override
    public void setPresenter(INewSeniorContact.Presenter presenter) {
        // The cast needs the concrete NewSeniorListPresenter; any other
        // INewSeniorContact.Presenter throws ClassCastException.
        mPresenter = (NewSeniorListPresenter) presenter;
    }
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            mPresenter.getListData();
        }
    };
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // No request is sent when there is no next page.
            if (!TextUtils.isEmpty(nextUrl)) {
                mPresenter.loadNextPage(nextUrl);
            }
        }
    };
}
