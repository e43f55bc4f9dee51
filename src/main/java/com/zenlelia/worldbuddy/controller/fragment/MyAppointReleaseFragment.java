/*
 * Shows the user's released appointments. onCreateView takes the token from the host
 * MyReleaseActivity, requests the list with it, and binds an AppointReleaseAdapter to the
 * RecyclerView when the response arrives. The parsed list, the token and the img argument from
 * newInstance are all handed to that adapter.
 */
package com.zenlelia.worldbuddy.controller.fragment;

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
import com.zenlelia.worldbuddy.bean.mineBean.AppointReleaseListBean;
import com.zenlelia.worldbuddy.bean.mineBean.NewAppointReleaseListBean;
import com.zenlelia.worldbuddy.controller.adapter.mineAdapter.AppointReleaseAdapter;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.minePage.MyReleaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Lists the appointments the user has released. img is passed to the adapter unchanged.
 */
public class MyAppointReleaseFragment extends Fragment {

    private String token;
    private RecyclerView rl_help_content;
    private String img;
    private List<AppointReleaseListBean.DataBeanX.DataBean> itemss;
    private List<NewAppointReleaseListBean.DataBean> item;

    /**
     * img is stored under the key "img". onCreate must read the same key.
     */
    public static MyAppointReleaseFragment newInstance(String img) {
        MyAppointReleaseFragment appointReleaseFrg = new MyAppointReleaseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("img", img);
        appointReleaseFrg.setArguments(bundle);
        return appointReleaseFrg;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments, img stays null and null reaches the adapter.
        if (arguments != null) {
            img = arguments.getString("img");
            System.out.println("--state2-" + img);
        } else {
            System.out.println("---state->>null");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_appoint_release, container, false);
        // The host must be MyReleaseActivity or the cast throws; token has to be read before
        // dataToNet, because the URL is built from it.
        MyReleaseActivity myReleaseActivity = (MyReleaseActivity) getActivity();
        token = myReleaseActivity.token;
        initView(view);
        initData();
        // The request is sent each time the view is created, so returning to this fragment reloads
        // the list.
        dataToNet();
        return view;
    }

    private void initView(View view) {
        rl_help_content = (RecyclerView) view.findViewById(R.id.rl_help_content);
    }

    private void initData() {
    }

    private void dataToNet() {
        // The map stays empty, so params adds nothing and the token in the URL is the only
        // parameter.
        Map<String, String> map = new HashMap<>();
        String url = MyUrl.APPOINT_RELEASE_LIST + "?token=" + token;
        Log.e("TAG", "约伴发布列表请求--->" + MyUrl.APPOINT_RELEASE_LIST);
        OkHttpUtils.get().url(url).params(map).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // Any exception from parsing or binding is caught and printed, and the
                    // RecyclerView is then left without an adapter.
                    processDataGl(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "约伴列表上传时间请求成功------------------->" + response);
            }

            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "约伴列表请求失败--->" + e.getMessage());
            }
        });

    }

    private void processDataGl(String json) {
        NewAppointReleaseListBean releaseListBean = new Gson().fromJson(json, NewAppointReleaseListBean.class);
        item = releaseListBean.getData();

        // A new adapter and layout manager are set per response; item is passed exactly as Gson
        // produced it, so a response without data gives a null list.
        rl_help_content.setAdapter(new AppointReleaseAdapter(getActivity(), item, token, img));
        rl_help_content.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

    }

}
