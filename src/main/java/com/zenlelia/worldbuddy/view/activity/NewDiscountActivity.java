/*
 * Shows the user's coupons in a pull-to-refresh list and returns the one the user picks to the
 * screen that opened it. dataToNet sends a GET request with the cached uid. Its response goes to
 * processDataGl, which parses the JSON with Gson and replaces both itemss and the list adapter.
 * Tapping a coupon opens a confirmation dialog. Confirming reads itemss at the tapped position,
 * sends back the price and coupon code with result code 444, and closes the screen. A pull on the
 * refresh layout waits one second and then calls dataToNet again.
 */
package com.zenlelia.worldbuddy.view.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.mineBean.CouponListBean;
import com.zenlelia.worldbuddy.controller.adapter.mineAdapter.CouponListAdapter;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class NewDiscountActivity extends AppCompatActivity implements View.OnClickListener {


    //下拉刷新消息
    private static final int REFRESH_EXPAND_WHAT = 0;

    /**
     * Read from the cache once in onCreate and sent as the u_id query value on every request.
     */
    private String uid;
    //显示的内容
    private List<CouponListBean.DataBeanX.DataBean> itemss;

    /** 优惠券列表 */
    private RecyclerView rl_famous_list;
    /** 下拉刷新框架 */
    private SwipeRefreshLayout srlRefresh;


    /**
     * Replaced with a new instance on each successful response, not updated in place.
     */
    private CouponListAdapter couponListAdapter;
    private TextView iv_order_back;

    private int role;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, whose findViewById lookups would otherwise
        // return null.
        setContentView(R.layout.activity_new_discount);
        //获得缓存中的数据
        uid = CacheUtils.getString(this, "u_id");

        //初始化视图
        initView();
        //连接网络
        dataToNet();
        //下拉刷新处理
        swipeRefresh();
    }

    private void initView() {
        rl_famous_list = (RecyclerView) findViewById(R.id.rl_famous_list);
        srlRefresh = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);

        iv_order_back = (TextView) findViewById(R.id.iv_order_back);
        iv_order_back.setOnClickListener(this);
    }

    /**
     * Builds the coupon query URL with an empty status and type 2, then fetches it asynchronously.
     * The map passed as params stays empty, so the query string carries all the values.
     */
    private void dataToNet() {
        CacheUtils.getString(this, "token");


        Map<String, String> map = new HashMap<>();

        role = 2;

        // With uid "15" this gives COUPON_LIST + "?u_id=15&status=&type=2". If no u_id is cached,
        // string concatenation puts the text "null" in its place.
        String url = MyUrl.COUPON_LIST + "?u_id=" + uid + "&status=" + "&type=" + "2";

        Log.e("TAG", "名校师兄--订单--接单判断--->" + url);

        OkHttpUtils.get().url(url).params(map).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                // Any parse failure is caught here, such as malformed JSON or a null data object.
                // The list then keeps its previous adapter.
                try {
                    processDataGl(response, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.e("TAG", "上传时间请求成功------------------->" + response);
            }

            @Override
            public void onError(Request request, Exception e) {
                // Only logs the failure, so the list shown stays as it was.
                Log.e("TAG", "请求失败--->" + e.getMessage());
            }
        });
    }

    /**
     * Builds the whole list from scratch on each call. A null getData() throws a
     * NullPointerException, which the caller catches. The fixed 2 and uid are passed to the
     * adapter.
     */
    private void processDataGl(String json, int role) {

        CouponListBean couponListBean = new Gson().fromJson(json, CouponListBean.class);
        couponListBean.getCode();
        itemss = couponListBean.getData().getData();

        couponListAdapter = new CouponListAdapter(this, itemss, 2, uid);
        rl_famous_list.setAdapter(couponListAdapter);
        // The layout manager is set again on every refresh, along with the new adapter.
        rl_famous_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The adapter supplies the tapped position and its price. The boolean argument is ignored.
        couponListAdapter.setOnSingleItemClickListener(new CouponListAdapter.OnSingleItemClickListener() {
            @Override
            public void onItemClick(View view, final int position, boolean states, final String price) {
                showNormalDialog(position, price);
            }
        });


    }


    /**
     * On confirm, the result travels back in the intent this activity was started with. On cancel,
     * the dialog just closes.
     */
    private void showNormalDialog(final int position, final String price) {
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage("确定使用该优惠券吗?");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Reuses the launching intent as the result, so any extras it already held
                        // are returned as well.
                        Intent intent = getIntent();

                        intent.putExtra("price", price);

                        // itemss is read when the button is pressed. If a refresh replaced the
                        // list after the dialog opened, position indexes the new list.
                        intent.putExtra("coupon_code", itemss.get(position).getCoupon_code());
                        Log.e("TAG", "price---------" + price);

                        // The opening activity must check for result code 444 to receive the price
                        // and coupon_code extras.
                        setResult(444, intent);
                        finish();
                    }
                });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // 显示
        normalDialog.show();
    }

    @Override
    public void onClick(View v) {
        //简单点击事件
        switch (v.getId()) {
            case R.id.iv_order_back:
                System.out.println("-----finish");
                finish();
                break;
        }
    }

    //下拉刷新数据处理
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Messages with this what value start a new network fetch.
                case REFRESH_EXPAND_WHAT:
                    dataToNet();

                    break;
            }
        }
    };

    //下拉刷新
    private void swipeRefresh() {
        //设置加载条颜色
        srlRefresh.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        //实现监听刷新事件
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // The indicator is cleared as soon as the request is sent, not when its response
            // arrives.
            @Override
            public void onRefresh() {
                //延迟一秒后重新请求网络
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //连接网络
                        dataToNet();
                        //结束刷新
                        srlRefresh.setRefreshing(false);
                    }
                }, 1000);
            }
        });
    }

}
