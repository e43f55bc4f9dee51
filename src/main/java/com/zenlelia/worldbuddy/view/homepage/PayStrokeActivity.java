/*
 * Shows a swipeable list of charter vehicles and turns the chosen one into a paid order. onCreate
 * reads the trip details from the launching intent's extras, then POSTs to the charter endpoint
 * for the vehicle list. Each vehicle becomes a ViewPager page, and selecting a page copies its id
 * and price into fields and fills the summary text views. Tapping pay while logged in, once a
 * price is set, posts the trip details with the stored token and that price. The returned order id
 * and the price then open the cashier screen; a user who is not logged in is sent to the login
 * page instead.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.CustomCharterBean;
import com.zenlelia.worldbuddy.bean.homePageBean.DzfwBean;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.PayPageAdapter;
import com.zenlelia.worldbuddy.model.ZoomOutPageTransformer;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.LogUtil;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.activity.CashierActivity;
import com.zenlelia.worldbuddy.view.minePage.LoginPageActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Request;

/**
 * **** 功能描述 ：支付行程页面
 * **** <p>
 */
public class PayStrokeActivity extends Activity implements View.OnClickListener {

    private ImageView ivPayBac;
    private ViewPager carRecycleView;
    private TextView tvToPay, tvCarDetails, tvMolePeople, tvNumber, tvDayPrice;
    private TextView tvPeoplePrice, tvBelowDetals, tvSize, tvPrice, tvPeople, tvDays;
    private LinearLayout llCharteredCity, llDepartureNumber, llMain;
    /**
     * Trip details taken from intent extras in onCreate and sent unchanged as form parameters in
     * getPayData; each is null if its extra was absent.
     */
    private String etename, etep, etcs, etce, eten, etsd, eted, startTime;
    private CustomCharterBean bean;
    private List<CustomCharterBean.DataBean> items;
    private PayPageAdapter adapter;
    /**
     * Set only in onPageSelected, so car_price stays null until the vehicle list has loaded and a
     * page has been applied.
     */
    private String car_id, car_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the network reply arrives, because showData and
        // onPageSelected write into these views.
        initView();

        etename = getIntent().getStringExtra("ch_name");
        etep = getIntent().getStringExtra("ch_phone");
        etcs = getIntent().getStringExtra("ch_city");
        etce = getIntent().getStringExtra("ch_arrive");
        eten = getIntent().getStringExtra("ch_number");
        startTime = getIntent().getStringExtra("start_time");
        etsd = getIntent().getStringExtra("ch_startime");
        eted = getIntent().getStringExtra("ch_endtime");

        Log.e("TAG", "定制包车传过来的1" + "==========" + etename);
        Log.e("TAG", "定制包车传过来的1" + "==========" + etep);
        Log.e("TAG", "定制包车传过来的1" + "==========" + etcs);
        Log.e("TAG", "定制包车传过来的2" + "==========" + etce);
        Log.e("TAG", "定制包车传过来的3" + "==========" + eten);
        Log.e("TAG", "定制包车传过来的4" + "==========" + startTime);
        Log.e("TAG", "定制包车传过来的5" + "==========" + etsd);
        Log.e("TAG", "定制包车传过来的6" + "==========" + eted);

        // The request starts last, so eten, which onPageSelected shows as the passenger count, is
        // already read when the asynchronous reply comes back.
        getDataFrom();
    }


    private void initView() {
        setContentView(R.layout.activity_pay_stroke);
        ivPayBac = (ImageView) findViewById(R.id.iv_pay_bac);
        carRecycleView = (ViewPager) findViewById(R.id.car_recycleView);
        tvToPay = (TextView) findViewById(R.id.tv_to_pay);
        tvPeople = (TextView) findViewById(R.id.tv_people);
        tvSize = (TextView) findViewById(R.id.tv_size);
        tvCarDetails = (TextView) findViewById(R.id.tv_car_details);
        tvMolePeople = (TextView) findViewById(R.id.tv_mole_people);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        llCharteredCity = (LinearLayout) findViewById(R.id.ll_chartered_city);
        tvDays = (TextView) findViewById(R.id.tv_days);
        tvDayPrice = (TextView) findViewById(R.id.tv_day_price);
        llDepartureNumber = (LinearLayout) findViewById(R.id.ll_departure_number);
        tvPeoplePrice = (TextView) findViewById(R.id.tv_people_price);
        tvBelowDetals = (TextView) findViewById(R.id.tv_below_detals);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        llMain = (LinearLayout) findViewById(R.id.ll_main);

        tvToPay.setOnClickListener(this);
        ivPayBac.setOnClickListener(this);

        // 将外层布局的触摸事件转交给ViewPager
        llMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The layout consumes the event only when the pager does, so swipes on the
                // surrounding area still move between vehicles.
                return carRecycleView.dispatchTouchEvent(event);
            }
        });

        //设置顶部颜色
        setStatusColor(R.color.fyqlcss);
    }

    public void setStatusColor(int color) {
        // FLAG_TRANSLUCENT_STATUS exists only from API 19 (KITKAT); below that, only the tint
        // manager is configured.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        Log.e("TAG", "2");
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG", "3");
        //激活状态栏设置
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG", "4");
        //设置一个颜色给系统栏
        tintManager.setStatusBarTintResource(color);//通知栏所需颜色
        Log.e("TAG", "5");
    }

    /**
     * 沉浸式设置
     *
     * @param on
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG", "6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Only the translucent-status bit is changed: OR sets it and AND with its complement
        // clears it, so every other window flag keeps its value.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Changes to the attributes take effect only once they are written back to the window.
        win.setAttributes(winParams);
    }


    private void getDataFrom() {//联网获取车型列表
        // A failed request is only logged, which leaves the pager empty and car_price null.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, MyUrl.CUSTOMCHARTER_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.e("请求成功11111111111111" + s);
                processData(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("TAG", "不成功==" + volleyError.getMessage());
            }
        });

        requestQueue.add(stringRequest);
    }

    private void processData(String s) {
        Gson gson = new Gson();
        // Replaces items with the server's list before the pager is rebuilt from it.
        bean = gson.fromJson(s, CustomCharterBean.class);
        items = bean.getData();
        showData();
    }

    private void showData() {
        //屏幕外(Y轴)左右保留view的个数。
        carRecycleView.setOffscreenPageLimit(2);
        // The true argument asks the pager to draw pages in reverse order while
        // ZoomOutPageTransformer scales them.
        carRecycleView.setPageTransformer(true, new ZoomOutPageTransformer());
        adapter = new PayPageAdapter(this, items);
        carRecycleView.setAdapter(adapter);
        // From here on, every swipe refreshes car_id, car_price and the summary through the
        // listener.
        carRecycleView.addOnPageChangeListener(new MyOnPageChangeListener());
        new MyOnPageChangeListener().onPageSelected(0);//ViewPager不为首页调onPageSelected，首辆车在此取值
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pay_bac:
                finish();
                break;
            case R.id.tv_to_pay:
                boolean isLogin = CacheUtils.getBoolean(this, "isLogin");
                // A logged-in tap before any vehicle has been applied (car_price still null) is
                // ignored.
                if (isLogin && car_price == null) {
                    break;
                }
                if (isLogin) {
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                // The order request runs on a new thread after a 500 ms pause; if
                                // the thread is interrupted during the sleep, no request is sent.
                                Thread.sleep(500);
                                getPayData();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                } else {
                    // This activity is not finished, so after logging in the user comes back here
                    // and taps pay again.
                    Intent intent = new Intent(this, LoginPageActivity.class);
                    startActivity(intent);
                }
                break;

        }
    }

    /**
     * 点击直接去支付后提交到后台的请求
     */
    private void getPayData() {
        // The token is sent twice, once in the URL query and once as a form field.
        final String token = CacheUtils.getString(this, "token");//用户登陆标识

        String url = MyUrl.CHARTERED_URL + "token=" + token;
        Log.e("TAG", "url" + "======--->" + MyUrl.CHARTERED_URL);
        Log.e("TAG", "etcs" + "======--->" + etcs);
        Log.e("TAG", "etce" + "======--->" + etce);
        Log.e("TAG", "eten" + "======--->" + eten);
        Log.e("TAG", "ettg" + "======--->" + startTime);
        Log.e("TAG", "etsd" + "======--->" + etsd);
        Log.e("TAG", "eted" + "======--->" + eted);

        // All fields except or_price come from the intent extras; or_price is the price of the
        // vehicle selected last.
        OkHttpUtils.post()
                .url(url)
                .addParams("token", token)
                .addParams("ch_full_name", etename)
                .addParams("ch_phone", etep)
                .addParams("ch_city", etcs)
                .addParams("ch_arrive", etce)
                .addParams("ch_number", eten)
                .addParams("start_time", startTime)
                .addParams("ch_startime", etsd)
                .addParams("ch_endtime", eted)
                .addParams("or_price", car_price)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Toast.makeText(PayStrokeActivity.this, "上传后台服务器", Toast.LENGTH_SHORT).show();
                        Log.e("TAG", "包车选项联网请求成功------------------->" + response);
                        // The reply is parsed for an order id, which decides whether the cashier
                        // screen opens.
                        processDataDzfw(response);
                    }
                });
    }

    //请求成功后传解析
    private void processDataDzfw(String response) {
        Gson gson = new Gson();
        DzfwBean bean = gson.fromJson(response, DzfwBean.class);
        // A reply with no data object ends the flow here, with no navigation.
        if (bean == null || bean.getData() == null) {
            return;
        }
        String orId = bean.getData().getOr_id();
        Log.e("TAG","订单号----->" + orId);
        //跳转到收银台页面
        Intent intent = new Intent(this, CashierActivity.class);
        intent.putExtra("or_id", orId);
        // The cashier receives the price chosen on the pager, not a price taken from the reply.
        intent.putExtra("ma_price", car_price);
        Log.e("TAG", "车型选择car_pce" + "=========" + car_price);
        startActivity(intent);
    }

    /**
     * Only onPageSelected does any work; it is also called once by hand from showData for page 0.
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // With an empty list, the manual call for position 0 returns here because 0 >= 0, so
            // car_price stays null and logged-in pay taps do nothing.
            if (items == null || position >= items.size()) {
                return;
            }
            car_id = items.get(position).getCar_id();
            String car_desc = items.get(position).getCar_desc();
            String car_type = items.get(position).getCar_type();
            items.get(position).getLugaae_size();
            String car_number = items.get(position).getCar_number();
            String car_lugaae = items.get(position).getCar_lugaae();
            car_price = items.get(position).getCar_price();

            tvCarDetails.setText(car_desc);
            tvSize.setText(car_type);
            // eten is the passenger count from the intent; for example, "3" is shown as "3 人 /  ".
            tvPeople.setText(eten + " 人 /  ");
            tvMolePeople.setText(car_number + "人");
            tvNumber.setText(car_lugaae + "件");

            // The same car_price string is shown as both the total and the day price.
            tvPrice.setText("总计: " + car_price);
            tvPrice.setTextColor(Color.YELLOW);

            tvDayPrice.setText("￥ " + car_price);
            tvPeoplePrice.setText("200");
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


}
