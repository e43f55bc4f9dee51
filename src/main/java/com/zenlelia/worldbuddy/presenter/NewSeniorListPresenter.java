/*
 * Loads a paged helper list over HTTP and passes it to an INewSeniorContact.View. getListData and
 * loadNextPage each build an Observable that runs one OkHttp GET, parses the body with GsonUtils
 * and emits a NewSeniorListBean, then hand it to RxManager with a success and an error Consumer.
 * The isLoadMore flag decides whether a result replaces the list and clears the loading state, or
 * is appended through loadNextPageData.
 */
package com.zenlelia.worldbuddy.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.zenlelia.worldbuddy.bean.NewSeniorListBean;
import com.zenlelia.worldbuddy.contact.INewSeniorContact;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.GsonUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.RxManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 新版 学长帮忙presenter
 * */
public class NewSeniorListPresenter implements INewSeniorContact.Presenter{

    private static final String TAG = "NewSeniorListPresenter";

    INewSeniorContact.View mView;

    private RxManager mRxManager;

    /**
     * Page number sent on the first request; nothing in this class changes it, so getListData
     * always asks for page 1.
     */
    private int mCurPage = 1;

    private String mRequestUrl = ""; //学长帮忙请求地址，为空时使用默认地址

    /**
     * An empty or null requestUrl keeps mRequestUrl empty, which makes createObservable fall back
     * to MyUrl.FamousBrother; the presenter registers itself with the view only after its fields
     * are set.
     */
    public NewSeniorListPresenter(INewSeniorContact.View view, String requestUrl) {
        mView = view;
        mRxManager = new RxManager();
        if(!TextUtils.isEmpty(requestUrl)) {
            mRequestUrl = requestUrl;
        }
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getListData()
    {
        // First-page load: the loading state is shown before the request, and the false flag sends
        // the result to showListData and a failure to loadingError.
        mView.showLoading();
        //注册请求rx 对象
        mRxManager.executeNetwork(createConsumer(false),createErrorConsumer(false),createObservable(""));
    }

    @Override
    public void loadNextPage(String url) {
        // The url is used as the whole request address and no loading state is shown; success goes
        // to loadNextPageData and failure only raises a toast.
        mRxManager.executeNetwork(createConsumer(true),createErrorConsumer(true),createObservable(url));

    }


    @Override
    public void destroy() {
        mRxManager.releaseDisposable();
    }


    /**
     * 处理错误
     */
    private Consumer<Throwable> createErrorConsumer(boolean isLoadMore)
    {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The toast appears for both first-page and next-page failures; only a first-page
                // failure also switches the view to its error state.
                mView.showToast("请求服务器异常");
                if(!isLoadMore) {
                    mView.loadingError();
                }
            }
        };
    }

    /**
     * 接收数据处理
     */
    private Consumer<NewSeniorListBean> createConsumer(boolean isLoadMore)
    {
        return new Consumer<NewSeniorListBean>() {
            @Override
            public void accept(NewSeniorListBean newSeniorListBean) throws Exception {
                if(!isLoadMore)
                {
                    mView.loadingNormal();
                    mView.showListData(newSeniorListBean);
                }else
                {
                    mView.loadNextPageData(newSeniorListBean);
                }
            }
        };
    }

    private Observable<NewSeniorListBean> createObservable(final String nextUrl)
    {
        return Observable.create(new ObservableOnSubscribe<NewSeniorListBean>() {
            @Override
            public void subscribe(final ObservableEmitter<NewSeniorListBean> emitter) throws Exception {
                String url = "";
                if(TextUtils.isEmpty(mRequestUrl)){
                    url = MyUrl.FamousBrother;
                }else{
                    url = mRequestUrl;
                }
                Map<String, String> params = new HashMap<String, String>();
                // For the first page, page and token go in the params map. For a later page,
                // nextUrl already holds its query, so only the token is appended with '&' and
                // params stays empty: a nextUrl ending in ?page=2 with token abc becomes
                // ?page=2&token=abc.
                if(TextUtils.isEmpty(nextUrl))
                {
                    params.put("page",String.valueOf(mCurPage));
                    params.put("token", CacheUtils.getString(mView.getContext(),"token"));
                    Log.d("TAG","上传时间请求成功111----学长帮忙--------------->"+url);
                }else
                {
                    url = nextUrl+"&token="+ CacheUtils.getString(mView.getContext(),"token");
                    Log.d("TAG","上传时间请求成功221----学长帮忙--------------->"+nextUrl);
                }
                //直接返回json的格式
                OkHttpUtils.get().url(url).params(params).build().execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("TAG","上传时间请求成功----学长帮忙--------------->"+response);
                        try {
                            NewSeniorListBean newSeniorListBean = GsonUtils.getInstance().fromJson(response, NewSeniorListBean.class);
                            // GsonUtils.fromJson returns null when the body is not valid JSON, and
                            // Gson gives null for an empty body, so both cases reach the error
                            // consumer as a NullPointerException.
                            if(newSeniorListBean == null) {
                                emitter.onError(new NullPointerException());
                            } else {
                                emitter.onNext(newSeniorListBean);
                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                            emitter.onError(e);
                        }
                    }
                    @Override
                    public void onError(Request request, Exception e) {
                        emitter.onError(e);
                    }

                });
            }
        });
    }

}
