/*
 * Fetches the airport city list for an ITicketCityContact.View. getCityList reads the cached token
 * through a weakly held Context and requests MyUrl.AIRPORT_POSITION with the token in the query.
 * On a response it hides the loading state and parses the JSON into a TicketCityListBean, then
 * either shows the bean or reports failure. destroy clears the Context reference.
 */
package com.zenlelia.worldbuddy.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenlelia.worldbuddy.bean.TicketCityListBean;
import com.zenlelia.worldbuddy.contact.ITicketCityContact;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.GsonUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.NetworkUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.ref.WeakReference;

import okhttp3.Request;

/**
 * 机票城市列表
 * */
public class TicketCityListPresenter implements ITicketCityContact.Presenter{

    private static final String TAG = "TicketCityListPresenter";

    private ITicketCityContact.View mView;
    /**
     * Held weakly so the presenter does not keep an Activity alive; after destroy or garbage
     * collection, get() yields null, and getCityList passes that null to CacheUtils.
     */
    private WeakReference<Context> mContext;


    public TicketCityListPresenter(ITicketCityContact.View view, Context context) {
        mView = view;
        mContext = new WeakReference<>(context);
        mView.setPresenter(this);

    }

    @Override
    public void start() {


    }

    @Override
    public void getCityList() {

        mView.showLoading(true);

        String token = CacheUtils.getString(mContext.get(), "token");

        // The token goes straight into the query string and no params map is passed; for example,
        // token abc gives AIRPORT_POSITION?token=abc.
        String url = MyUrl.AIRPORT_POSITION+"?token="+token;

        NetworkUtils.getDataFromUrl(url, null, new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                mView.loadingFail();//加载失败，点击重新刷新
            }

            @Override
            public void onResponse(String jsonStr) {
                mView.showLoading(false);
                // An empty body or one that cannot be parsed hides the loading state and shows
                // the failure view.
                if(!TextUtils.isEmpty(jsonStr)) {
                    Log.d(TAG, "onResponse:"+jsonStr);
                    TicketCityListBean ticketCityListBean = GsonUtils.getInstance().fromJson(jsonStr, TicketCityListBean.class);
                    if(ticketCityListBean != null) {
                        // A parsed bean still counts as a failure unless its code equals
                        // NetworkUtils.SUCCESS.
                        if(ticketCityListBean.getCode() == NetworkUtils.SUCCESS){
                            mView.showCityList(ticketCityListBean);
                        }else {
                            mView.loadingFail();//加载失败，点击重新刷新
                        }
                    }else {
                        mView.loadingFail();//加载失败，点击重新刷新
                    }
                }else {
                    mView.loadingFail();//加载失败，点击重新刷新
                }
            }
        });

    }


    @Override
    public void destroy() {
        mContext.clear();
    }
}
