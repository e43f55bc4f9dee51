/*
 * Lists the items the user has published and shows them in a vertical RecyclerView. The request
 * uses the token of the hosting MyReleaseActivity. onCreateView binds the view and then sends the
 * request; the answer is parsed with Gson, and a new FamousBrotherAdapter replaces any earlier
 * one. A second request path, dataToNetsel, posts a delete for one item id. It parses and logs the
 * answer but does not reload the list.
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
import com.zenlelia.worldbuddy.bean.homePageBean.FamousListBean;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.FamousBrotherAdapter;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.minePage.MyReleaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class MyReleaseListFragment extends Fragment {

    private RecyclerView rl_help_content;
    private List<FamousListBean.DataBeanX.DataBean> itemss;
    private String token;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_release_list, container, false);
        // The cast requires the host to be a MyReleaseActivity; the token read from it is used for
        // every request in this fragment.
        MyReleaseActivity myReleaseActivity = (MyReleaseActivity) getActivity();
        token = myReleaseActivity.token;

        initView(view);
        initData();
        // The list request is asynchronous; processDataGl fills the list when it answers.
        dataToNet();
        return view;
    }

    private void initView(View view) {
        rl_help_content = (RecyclerView) view.findViewById(R.id.rl_help_content);
    }

    private void initData() {
    }

    private void dataToNet() {
        Map<String, String> map = new HashMap<>();
        // Only the token goes in the query string; the params map stays empty.
        String url = MyUrl.MY_RELEASE_FAMOUS+"?"+"token="+token;
        Log.e("TAG", "师兄发布列表请求--->" + MyUrl.MY_RELEASE_FAMOUS);
        OkHttpUtils.get().url(url).params(map).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // Parse errors are caught here, including the NullPointerException when the
                    // data object is missing. The list then keeps its previous content.
                    processDataGl(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "上传时间请求成功------------------->" + response);
            }

            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "请求失败--->" + e.getMessage());
            }
        });
    }

    // 解析名校师兄
    private void processDataGl(String json) {
        FamousListBean famousListBean = new Gson().fromJson(json, FamousListBean.class);
        itemss = famousListBean.getData().getData();
        // Each response installs a new adapter built over the parsed items, with the host activity
        // and the token.
        rl_help_content.setAdapter(new FamousBrotherAdapter(getActivity(),itemss,token));
        rl_help_content.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    // 名校师兄--发布--删除
    private void dataToNetsel(final int id) {

        Map<String, String> map = new HashMap<>();
        System.out.println("--->>id"+id);
        // The token and the id both travel in the query string of the POST, and the params map is
        // empty. For id 5 the URL ends "&id=5".
        String url = MyUrl.APPOINT_RELEASE_DELETE+"?"+"token="+token+"&id="+id;
        Log.e("TAG", "名校师兄--发布--删除->" + MyUrl.APPOINT_RELEASE_DELETE + "?id=" + id);
        OkHttpUtils.post().url(url).params(map).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // A body that is not JSON, or that has no code field, throws here and is
                    // caught below; the response is logged either way.
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    if (code.equals(200)){

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "上传时间请求成功-------同意/拒绝------------>" + response);
            }
            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "请求失败--同意/拒绝->" + e.getMessage());
            }
        });

    }


}
