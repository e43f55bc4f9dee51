/*
 * Lists articles for the u_id of the host MyReleaseActivity. onCreateView reads token and u_id,
 * requests the article list, and parses the response as a FamousShareNewBean. The inner data list
 * is then bound to a MyArticleReleaseListAdapter, and one request is made each time the view is
 * created.
 */
package com.zenlelia.worldbuddy.controller.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.FamousShareNewBean;
import com.zenlelia.worldbuddy.bean.strategyBean.StrategyNewsBean;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.MyArticleReleaseListAdapter;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.minePage.MyReleaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Request;

public class MyArticleFragment extends Fragment {

    private String token;
    private String u_id;
    private RecyclerView recwImage;
    private String url;
    private List<StrategyNewsBean.DataBean> itemss;
    private List<FamousShareNewBean.DataBeanX.DataBean> item;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_article, container, false);
        // The host must be MyReleaseActivity or the cast throws; u_id has to be read before
        // listDataToNet, because the request URL uses it.
        MyReleaseActivity myReleaseActivity = (MyReleaseActivity) getActivity();
        token = myReleaseActivity.token;
        u_id = myReleaseActivity.u_id;
        initView(view);
        listDataToNet();
        return view;
    }

    private void initView(View view) {
        recwImage = (RecyclerView) view.findViewById(R.id.rec_w_image);
    }

    private void listDataToNet() {
        // This local url shadows the url field, which is never assigned and stays null.
        String url = MyUrl.ARTICLE_LIST + "?ra_type=" + "" + "&u_id=" + u_id;
        Log.e("TAG", "--作者 发布内容--->>" + url);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {

            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "请求失败--->" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                Log.e("TAG", "作者详情上传后台成功------------------->" + response);
                try {
                    // A missing outer data object throws inside processDataNew at
                    // getData().getData(); it is caught here and the list stays unbound.
                    processDataNew(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void processDataNew(String json) {
        FamousShareNewBean strategyBean = new Gson().fromJson(json, FamousShareNewBean.class);
        item = strategyBean.getData().getData();

        // The string sure is handed to the adapter unchanged; a new adapter and layout manager are
        // set on each response.
        recwImage.setAdapter(new MyArticleReleaseListAdapter(getActivity(), item, "sure"));
        recwImage.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

    }

}
