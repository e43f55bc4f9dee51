/*
 * Shows the list of accounts the user follows. onCreate binds the views and calls dataToNet, which
 * sends a GET with the cached u_id; on success processDataGl parses the JSON into MyFollowListBean
 * and puts its data into a new MyFollowListAdapter with a vertical layout manager. Any exception
 * during parsing or binding is caught and printed, so a malformed response leaves the list empty,
 * and a failed request is only logged.
 */
package com.zenlelia.worldbuddy.view.minePage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.mineBean.MyFollowListBean;
import com.zenlelia.worldbuddy.controller.adapter.mineAdapter.MyFollowListAdapter;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class MyFollowActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView rl_follow;
    private TextView iv_order_back;
    private List<MyFollowListBean.DataBean> itemss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow);
        rl_follow = (RecyclerView) findViewById(R.id.rl_follow);
        iv_order_back = (TextView) findViewById(R.id.iv_order_back);
        iv_order_back.setOnClickListener(this);

        dataToNet();
    }


    private void dataToNet() {
        Map<String, String> map = new HashMap<>();
        String uid = CacheUtils.getString(this, "u_id");
        // u_id is the only query parameter; no token is sent with this request.
        String url = MyUrl.FOUMOUS_FOLLOW_LIST + "?u_id=" + uid;
        Log.e("TAG","我的关注列表--->"+url);
        OkHttpUtils.get().url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        // Catching Exception covers Gson syntax errors as well as a null bean when
                        // the body is empty, either of which leaves the RecyclerView without an
                        // adapter.
                        try {
                            processDataGl(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs whether or not parsing succeeded, so the raw response is always
                        // logged.
                        Log.e("TAG", "上传时间请求成功----我的关注列表--------------->" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--我的关注列表->" + e.getMessage());
                    }
                });
    }


    private void processDataGl(String json) {

        Gson gson = new Gson();
        MyFollowListBean myFollowListBean = gson.fromJson(json, MyFollowListBean.class);
        itemss = myFollowListBean.getData();
        // A new adapter is built on every successful response, replacing any earlier one.
        rl_follow.setAdapter(new MyFollowListAdapter(this,itemss));
        // The layout manager is set after the adapter; the RecyclerView lays out only once both
        // are present.
        rl_follow.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_order_back:
                finish();
                break;
        }
    }
}
