/*
 * Fetches a list from APPOINT_AGREE_LIST using the stored token and shows it in a vertical
 * RecyclerView; the back image closes the screen. The request starts once from initView. The reply
 * is parsed with Gson into AppointAgreeListBean only when its "code" is "200", and the parsed data
 * list is handed to MyAppointAgreeListAdapter.
 */
package com.zenlelia.worldbuddy.view.minePage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.mineBean.AppointAgreeListBean;
import com.zenlelia.worldbuddy.controller.adapter.mineAdapter.MyAppointAgreeListAdapter;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 系统消息页面
 */

public class SystemMessageActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView rl_message_list;
    private List<AppointAgreeListBean.DataBean> itemInvite;
    private ImageView iv_fr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_system_message);
        rl_message_list = (RecyclerView) findViewById(R.id.rl_message_list);
        iv_fr = (ImageView) findViewById(R.id.iv_fr);
        iv_fr.setOnClickListener(this);
        // The request is sent once on creation; the list stays empty until a response arrives.
        dataToNet();
    }

    private void dataToNet() {
        String  token   = CacheUtils.getString(this, "token");
        // The token is appended to the query string as it is, with no encoding.
        String url = MyUrl.APPOINT_AGREE_LIST+"?token="+token;
        Log.e("TAG","是否同意列表--->" + MyUrl.APPOINT_AGREE_LIST);
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onResponse( String response)
                    {
                        // The code is compared as the string "200". Other codes, a missing key or
                        // unreadable JSON leave the list untouched. Exceptions, including those
                        // from parsing, are caught and printed, and the response is still logged
                        // afterwards.
                        try {
                            JSONObject j = new JSONObject(response);
                            String code = j.getString("code");
                            if(code.equals("200")){
                                processDataInvite(response);
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        Log.e("TAG","是否同意列表------------------->" + response);
                    }
                    @Override
                    public void onError( Request request,  Exception e)
                    {
                        Log.e("TAG","是否同意列表列表失败--->" + e.getMessage());
                    }
                });
    }

    private void processDataInvite(String json) {
        AppointAgreeListBean appointAgreeListBean = new Gson().fromJson(json, AppointAgreeListBean.class);
        itemInvite = appointAgreeListBean.getData();
        // Builds a new adapter from the parsed list on each call. The layout manager is also set,
        // since the RecyclerView needs both before it lays out items.
        rl_message_list.setAdapter(new MyAppointAgreeListAdapter(this,itemInvite));
        rl_message_list.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_fr:
                finish();
                break;
        }
    }
}
