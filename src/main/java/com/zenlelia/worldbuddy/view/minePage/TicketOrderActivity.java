/*
 * Loads the user's ticket order list from USER_TICKET_LIST, with the stored token and u_id in the
 * query string, and shows it in a vertical RecyclerView. initView looks up the views before
 * dataToNet starts the request. The response callback parses the whole body with Gson into
 * TicketListBean and hands its data list to TicketOrderListAdapter. The back image finishes the
 * screen.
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
import com.zenlelia.worldbuddy.bean.mineBean.TicketListBean;
import com.zenlelia.worldbuddy.controller.adapter.mineAdapter.TicketOrderListAdapter;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class TicketOrderActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView rl_airport_list;
    private ImageView iv_cashier_back;
    private List<TicketListBean.DataBean> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Called after initView, because the response handler writes into rl_airport_list.
        dataToNet();
    }

    private void initView() {
        setContentView(R.layout.activity_ticket_order);
        rl_airport_list = (RecyclerView) findViewById(R.id.rl_airport_list);
        iv_cashier_back = (ImageView) findViewById(R.id.iv_cashier_back);
        iv_cashier_back.setOnClickListener(this);
    }

    private void dataToNet() {
        String  token   = CacheUtils.getString(this, "token");
        String  u_id    = CacheUtils.getString(this, "u_id");
        // The map stays empty, so params(map) adds nothing; token and u_id travel only in the URL.
        Map<String, String> map = new HashMap<String,String>();
        String url = MyUrl.USER_TICKET_LIST+"?token="+token+"&u_id="+u_id;
        Log.e("TAG","机票团购--参团--->" + MyUrl.USER_TICKET_LIST);
        OkHttpUtils
                .get()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onResponse( String response)
                    {
                        // No response code is checked here. The whole body goes to Gson, and a
                        // parse failure is caught and printed without changing the list.
                        try {
                            processDataTicket(response);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        Log.e("TAG","上传时间请求成功-------机票团购--参团------------>" + response);
                    }
                    @Override
                    public void onError( Request request,  Exception e)
                    {
                        Log.e("TAG","请求失败--->" + e.getMessage());
                    }
                });
    }

    private void processDataTicket(String json) {
        TicketListBean ticketListBean = new Gson().fromJson(json, TicketListBean.class);
        // The parsed data list is kept in items and passed straight to the adapter.
        items = ticketListBean.getData();
        rl_airport_list.setAdapter(new TicketOrderListAdapter(this,items));
        rl_airport_list.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_cashier_back:
                System.out.println("-----finish");
                finish();
                break;
        }
    }
}
