/*
 * Shows a paged, two-column staggered grid of famous-brother entries fetched over HTTP. The first
 * page is requested as soon as the bundle arrives. Each later page is fetched either by pull-up
 * load-more or by tapping the error view, and both reuse the next-page URL kept from the last
 * successful response. Every request goes through one RxManager with the same pair of consumers:
 * the success path appends one cell per item and stores the new next-page URL, and the failure
 * path shows a toast and the error state. The c_id bundle value decides which endpoint the first
 * page uses.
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
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.base.BaseFragment;
import com.zenlelia.worldbuddy.bean.NewSeniorListBean;
import com.zenlelia.worldbuddy.controller.PageStatusController;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.GsonUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.RxManager;
import com.zenlelia.worldbuddy.view.cell.NewSeniorListCell;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zenlelia.worldbuddy.view.recycler.RVSimpleAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/** 名人兄弟收藏列表碎片页面 */
public class NewFamousCollectionListFragment extends BaseFragment {
    /**
     * Runs every page request together with the success and failure consumers; it is only created
     * in initBundle, so the load-more and error listeners depend on initBundle having run first.
     */
    private RxManager mRxManager;
    private RVSimpleAdapter mAdapter;

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;

    private PageStatusController mPageStatusController;
    /**
     * Next-page URL from the latest successful response, read by both listeners. Empty means
     * either the first page is still to be fetched or no page is left.
     */
    private String mNextUrl = "";
    /**
     * Picks the first-page endpoint in createObservable: "11" and "22" each select one URL, and
     * any other value leaves the first-page URL empty.
     */
    private String cId="";
    private String u_id="";
    private String token="";

    @Override
    public void initBundle(@NonNull Bundle bundle) {
        // These values must be set before the request below, because the subscribe step builds the
        // first-page URL from cId and u_id.
        this.cId=bundle.getString("c_id");
        this.u_id=bundle.getString("u_id");
        this.token=bundle.getString("token");
        mRxManager = new RxManager();
        //请求第一页数据
        mRxManager.executeNetwork(
                createNormalConsumer(),
                createErrorConsumer(),
                createObservable(""));
    }

    @Override
    protected void initView() {
        mSmartRefreshLayout = (SmartRefreshLayout) findView(R.id.srl_new_famous_collection, false);
        mSmartRefreshLayout.setOnLoadMoreListener(mOnLoadMoreListener);
        // Pull-down refresh stays off, so new pages arrive only through load-more and are appended
        // below the existing cells.
        mSmartRefreshLayout.setEnableRefresh(false);
        //设置上拉加载
        mSmartRefreshLayout.setEnableLoadMore(true);

        mRecyclerView = (RecyclerView) findView(R.id.rv_new_famous_collection, false);
        mAdapter = new RVSimpleAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        mPageStatusController = (PageStatusController) findView(R.id.psc_senior_list, false);
        mPageStatusController.setOnErrorClick(mOnErrorClick);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_famous_collection;
    }

    //返回处理成功时的处理逻辑
    private Consumer<NewSeniorListBean> createNormalConsumer() {
        return new Consumer<NewSeniorListBean>() {
            @Override
            public void accept(NewSeniorListBean newSeniorListBean) throws Exception {
                // The load-more footer is closed on every success, including the initial request
                // and retries from the error view.
                mSmartRefreshLayout.finishLoadMore();
                mPageStatusController.setStatus(PageStatusController.STATUS.NORMAL);
                NewSeniorListBean.DataBeanX dataBeanX = newSeniorListBean.getData();
                if (dataBeanX != null) {
                    List<NewSeniorListBean.DataBeanX.DataBean> data = dataBeanX.getData();
                    // A null next_page_url becomes "" so that one emptiness check marks the last
                    // page. For example, a response with three items and a null next URL adds
                    // three cells and sets mNextUrl to "", so the next pull-up shows no-more-data
                    // without sending a request.
                    mNextUrl = dataBeanX.getNext_page_url() == null ? "" : dataBeanX.getNext_page_url().toString();
                    if (data != null && data.size() > 0) {
                        for (NewSeniorListBean.DataBeanX.DataBean datum : data) {
                            NewSeniorListCell newSeniorListCell = new NewSeniorListCell(datum);
                            mAdapter.add(newSeniorListCell);
                        }
                    } else {
                        //无数据
                        if (TextUtils.isEmpty(mNextUrl)) {
                            mPageStatusController.setStatus(PageStatusController.STATUS.EMPTY);
                        }
                    }
                }
            }
        };
    }

    //返回处理失败时的处理逻辑
    private Consumer<Throwable> createErrorConsumer() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Load-more failures also land here, so the status controller switches to ERROR
                // even when cells from earlier pages are already shown.
                mSmartRefreshLayout.finishLoadMore();
                ToastUtil.showToast(mGroupActivity, "服务器异常，请稍候再试~");
                mPageStatusController.setStatus(PageStatusController.STATUS.ERROR);

            }
        };
    }

    //点击请求数据的事件
    private PageStatusController.OnErrorClick mOnErrorClick = new PageStatusController.OnErrorClick() {
        @Override
        public void onErrorClick() {
            // Retries using the stored next URL. After a failed first page it is still empty, so
            // the first-page URL is rebuilt and the loading state is shown. After a failed later
            // page, that same later page is requested again.
            mRxManager.executeNetwork(
                    createNormalConsumer(),
                    createErrorConsumer(),
                    createObservable(mNextUrl));
            mSmartRefreshLayout.setNoMoreData(false);//恢复没有更多数据的原始状态
        }
    };

    /**
     * Observable.create defers the HTTP GET until RxManager subscribes. The loading state,
     * however, is set immediately, and only for the first page (empty nextUrl).
     */
    private Observable<NewSeniorListBean> createObservable(final String nextUrl) {
        //设置状态页面为加载状态
        if (TextUtils.isEmpty(nextUrl)) {
            mPageStatusController.setStatus(PageStatusController.STATUS.LOADING);
        }
        return Observable.create(new ObservableOnSubscribe<NewSeniorListBean>() {
            @Override
            public void subscribe(final ObservableEmitter<NewSeniorListBean> emitter) throws Exception {

                CacheUtils.getString(getActivity(), "token");
                // The map stays empty, so params adds no query parameters; u_id and sign are
                // already written into the URL string.
                Map<String,String> map=new HashMap<>();
                String url ="";

                // Example: cId "11" with u_id "7" gives FamousBrotherCollection +
                // "?u_id=7&sign=30", while cId "22" gives FamousBrother + "?u_id=7".
                if("11".equals(cId)){
                    url=MyUrl.FamousBrotherCollection+"?u_id="+u_id+"&sign="+"30";
                    System.out.println("---->>famousce"+url);
                }else if("22".equals(cId)){
                    url=MyUrl.FamousBrother+"?u_id="+u_id;
                    System.out.println("---->>famousce"+url);
                }
                // A non-empty next URL replaces whichever URL was built above and is used exactly
                // as the server returned it.
                if (!TextUtils.isEmpty(nextUrl)) {
                    url = nextUrl;
                }

                OkHttpUtils.get()
                        .url(url)
                        .params(map)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onResponse(String response) {
                                try {

                                    NewSeniorListBean newSeniorListBean = GsonUtils.getInstance().fromJson(response, NewSeniorListBean.class);
                                    // Only a parsed body with code 200 reaches the success
                                    // consumer. A null parse result or any other code is reported
                                    // as a NullPointerException, so the failure consumer shows the
                                    // error state.
                                    if (newSeniorListBean != null && newSeniorListBean.getCode() == 200) {
                                        //继续处理结果
                                        emitter.onNext(newSeniorListBean);

                                    } else {
                                        //结果错误，通知错误
                                        emitter.onError(new NullPointerException());
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    emitter.onError(e);
                                }
                            }

                            @Override
                            public void onError(Request request, Exception e) {
                                // Transport failures go straight to the failure consumer with the
                                // original exception.
                                emitter.onError(e);
                            }
                        });
            }
        });
    }

    private OnLoadMoreListener mOnLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // With no next URL there is nothing to request, so the footer is switched to
            // no-more-data right away.
            if (!TextUtils.isEmpty(mNextUrl)) {
                //有更多数据的时候请求数据，没有则显示没有更多数据
                mRxManager.executeNetwork(
                        createNormalConsumer(),
                        createErrorConsumer(),
                        createObservable(mNextUrl));
            } else {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    };
}
