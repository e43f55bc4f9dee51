/*
 * Lists the current user's sign-ups. initView inflates the layout and at once sends a GET request
 * that carries the cached u_id in the URL. The reply is parsed into a list that feeds a vertical
 * RecyclerView. The empty-state text is hidden only when that list has entries, and the back image
 * closes the page.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.PersonalSignBean;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.PersonalSignAdapter;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/***
 * **** 功能描述 ：我的报名界面 ****
 * <p>
 */
public class PersonalSignUpActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView rl_sign_up;
    private ImageView iv_me_back;
    private PersonalSignAdapter personalSignAdapter;
    private TextView tv_no_activity;
    /**
     * Replaced by each parsed reply and passed directly to the adapter.
     */
    private List<PersonalSignBean.DataBean> item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        setContentView(R.layout.activity_personal_sign_up);
        tv_no_activity = (TextView) findViewById(R.id.tv_no_activity);
        iv_me_back = (ImageView) findViewById(R.id.iv_me_back);//页面返回
        iv_me_back.setOnClickListener(this);
        rl_sign_up = (RecyclerView) findViewById(R.id.rl_sign_up);
        // Started only after the views are found, because the callback writes to tv_no_activity
        // and rl_sign_up.
        dataToNetSchool();//联网请求数据
    }

    /**
     * 联网请求
     */
    private void dataToNetSchool() {
        String u_id = CacheUtils.getString(this, "u_id");//用户u_id
        // The map stays empty, so u_id reaches the server only through the URL query.
        Map<String, String> map = new HashMap<>();
        String url = MyUrl.LEARNING_MY_LIST + "?u_id=" + u_id;
        Log.e("TAG", "我报名的--->" + url);
        OkHttpUtils.get()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        // Malformed JSON or a reply without data throws inside processDataSchool
                        // and is only printed, so the empty-state text stays and no adapter is
                        // set.
                        try {
                            processDataSchool(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "上传时间请求成功-------我报名的------------>" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }
                });
    }

    //请求成功后解析
    private void processDataSchool(String json) {
        Gson gson = new Gson();
        PersonalSignBean personalSignBean = gson.fromJson(json, PersonalSignBean.class);
        item = personalSignBean.getData();
        int size = item.size();
        // With a size of 0 the empty-state text stays visible, but an adapter over the empty list
        // is still attached.
        if (size > 0) {
            tv_no_activity.setVisibility(View.GONE);
        }
        personalSignAdapter = new PersonalSignAdapter(this, item);
        rl_sign_up.setAdapter(personalSignAdapter);
        // A RecyclerView lays out no items without a layout manager, so this line is needed for
        // the list to appear.
        rl_sign_up.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_me_back:
                finish();//页面返回
                break;

            case R.id.tv_shaixuan://跳转到筛选页面
                Intent i = new Intent(this, ActivityScreenActivity.class);
                // Opens the screening page as a result-returning activity under request code 110.
                startActivityForResult(i, 110);
                break;
        }
    }
}
