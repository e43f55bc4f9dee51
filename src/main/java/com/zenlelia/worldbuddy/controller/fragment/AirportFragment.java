/*
 * Shows one of two airport lists from a single server response and returns the tapped airport to
 * the host activity. newInstance stores the list type in the arguments, and onCreate reads it
 * back. onCreateView finds the RecyclerView and starts the request, then processDataAirport parses
 * the response and builds an AirportAdapter for list A or list B. A row click puts the airport
 * into the activity's intent, sets result code 4 and finishes the activity.
 */
package com.zenlelia.worldbuddy.controller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.AirportListBean;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.AirportAdapter;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 机场列表
 */
public class AirportFragment extends Fragment {
    private RecyclerView rl_airport ;
    private List<AirportListBean.DataBean.ABean> itemA;
    private List<AirportListBean.DataBean.BBean> itemB;
    private AirportAdapter airportAdapter ;
    /**
     * 1 selects list A and 2 selects list B; the value stays 0 when no arguments were set.
     */
    private int listType ;

    /**
     * 创建机场列表页面
     *
     * @param img1 列表类型：1 为 A 列表，2 为 B 列表
     * @return 机场列表页面
     */
    public static AirportFragment newInstance(int img1) {
        // The type travels in the arguments Bundle under the key img1, so it is restored when the
        // system recreates the fragment.
        AirportFragment airportFragment = new AirportFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("img1",img1);
        airportFragment.setArguments(bundle);
        return airportFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            listType = bundle.getInt("img1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_airport,container,false );
        initView(view);
        // initView must run first because processDataAirport sets the adapter on rl_airport.
        dataToNetAirport();
        return view;
    }

    private void initView(View view) {
        rl_airport = (RecyclerView) view.findViewById(R.id.rl_airport);
    }

    // 请求机场数据
    private void dataToNetAirport() {
        CacheUtils.getString(getActivity(),"token");
        Map<String, String> map = new HashMap<>();
        // The token query parameter is appended with an empty value.
        String url = MyUrl.AIRPORT_MESSAGE+"?token="+"";
        Log.e("TAG", "学校请求--->" + url);

        OkHttpUtils
                .get()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            // Parse errors and failures while building the list are caught and
                            // printed, which leaves the list empty.
                            processDataAirport(response);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "上传时间请求成功-------学校请求------------>" + response);

                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }
                });


    }

    private void processDataAirport(String json) {
        // 转成机场实体类
        AirportListBean airPortBean = new Gson().fromJson(json, AirportListBean.class);
        // Both lists are kept, because the click listener reads either itemA or itemB depending on
        // the state passed to it.
        itemA = airPortBean.getData().getA() ;
        itemB = airPortBean.getData().getB() ;


        if(listType == 1){
            airportAdapter = new AirportAdapter(getActivity(),itemA) ;
            rl_airport.setAdapter(airportAdapter);
        }else if(listType == 2){
            // List B is built with the extra argument 2. The click handler below reads itemB when
            // the reported state is 2 and itemA when it is 0.
            airportAdapter = new AirportAdapter(getActivity(),itemB,2) ;
            rl_airport.setAdapter(airportAdapter);
        }

        rl_airport.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        airportAdapter.setOnItemClickListener(new AirportAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position,int states) {
                // 实现具体的点击事件
                if(states == 0){
                    // The activity's own launching intent is reused as the result, so any extras
                    // it already had are returned too. air_name and air_id both carry getA() of
                    // the chosen entry.
                    Intent intent =  getActivity().getIntent() ;
                    intent.putExtra("air_name",itemA.get(position).getA());
                    intent.putExtra("air_id",itemA.get(position).getA());
                    Log.e("TAG", "code---------" );
                    getActivity().setResult(4,intent);
                    getActivity().finish();
                }else if(states == 2){
                    Intent intent =  getActivity().getIntent() ;
                    intent.putExtra("air_name",itemB.get(position).getA());
                    intent.putExtra("air_id",itemB.get(position).getA());
                    Log.e("TAG", "code---------" );
                    getActivity().setResult(4,intent);
                    getActivity().finish();
                }

            }
        });
    }
}
