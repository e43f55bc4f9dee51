/*
 * Shows account flow records in a RecyclerView. onCreateView inflates the layout, finds the list
 * and calls dataToNetAccountDetails, which sends a GET request. Its callback hands the JSON body
 * to processData, which parses it with Gson and installs a TurnOverListAdapter. The list stays
 * empty until that response arrives, and nothing reloads it afterwards.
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
import com.zenlelia.worldbuddy.bean.mineBean.TurnOverBean;
import com.zenlelia.worldbuddy.controller.adapter.mineAdapter.TurnOverListAdapter;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class TurnOverFragment extends Fragment {
    /**
     * Set in initView; processData binds the adapter here, so it must be found before any response
     * comes back.
     */
    private RecyclerView rl_statement;
    private List<TurnOverBean.DataBean> item;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_turn_over, container, false);
        // initView runs before the request so rl_statement exists when the callback later uses it.
        initView(v);
        dataToNetAccountDetails();
        return v;
    }

    /**
     * 初始化view
     */
    private void initView(View v) {
        rl_statement = (RecyclerView) v.findViewById(R.id.rl_statement);
    }


    /**
     * 请求网络，加载数据
     */
    private void dataToNetAccountDetails() {
        String token = CacheUtils.getString(getActivity(), "token");
        Map<String, String> map = new HashMap<>();
        // The query is built into the URL by hand from the cached token, so the params map stays
        // empty; where=2 picks this tab's records, while WithdrawCashFragment asks the same
        // endpoint with where=1.
        String url = MyUrl.INQUIRY_FLOWLIST_STATUS + "?token=" + token + "&where=2";
        Log.e("TAG","流水状态--->" + MyUrl.INQUIRY_FLOWLIST_STATUS);
        OkHttpUtils
                .get()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Any exception from parsing or binding, such as malformed JSON, is
                            // caught and printed, so the response is still logged below.
                            processData(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG","上传时间请求成功-------流水状态------------>" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG","流水请求失败--流水状态->" + e.getMessage());
                    }
                });
    }

    /**
     * 请求到的数据解析
     */
    private void processData(String json) {
        Gson gson = new Gson();
        TurnOverBean turnOverBean = gson.fromJson(json, TurnOverBean.class);
        item = turnOverBean.getData();
        // Each response replaces the adapter with a new one over the parsed list.
        rl_statement.setAdapter(new TurnOverListAdapter(getActivity(), item));
        rl_statement.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

}
