/*
 * Shows the available vehicle types in a swipeable pager and returns the one the user picks.
 * onCreate builds the layout and posts to MyUrl.CUSTOMCHARTER_URL. A reply whose "msg" is "200" is
 * parsed with Gson into CustomCharterBean, and its data list feeds PayPageAdapter.
 * MyOnPageChangeListener copies the selected item's id, price and type into fields and shows its
 * details in the text views. The confirm button returns those three fields to the caller with
 * result code 6.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.CustomCharterBean;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.PayPageAdapter;
import com.zenlelia.worldbuddy.model.ZoomOutPageTransformer;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceCarActivity extends Activity implements View.OnClickListener {

    private LinearLayout activityMain;
    private ImageView ivCarBac;
    private ViewPager carRecycleView;
    private TextView tvCar;
    private TextView tvCarChoice;
    private TextView tvCarPeople;
    private TextView tvMoleCar;
    private TextView tvNumberCar;
    private CustomCharterBean bean;
    private PayPageAdapter adapter;
    /**
     * Set only by processData after a successful response; the page listener indexes into it, so
     * no page can be selected before then.
     */
    private List<CustomCharterBean.DataBean> items;
    private Button btnChoiceCar;
    /**
     * car_id, car_price and car_type stay null until a page is selected, and the confirm button
     * returns them as they are.
     */
    private String car_id;
    private String car_price;
    private String car_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The request is asynchronous, so the pager has no adapter until the reply has been
        // processed.
        getDataFromCar();
    }
    private void initView() {
        setContentView(R.layout.activity_choice_car);
        ivCarBac = (ImageView) findViewById(R.id.iv_car_bac);
        carRecycleView = (ViewPager) findViewById(R.id.car_recycleView);
        tvCar = (TextView) findViewById(R.id.tv_car);
        tvCarChoice = (TextView) findViewById(R.id.tv_car_choice);
        tvCarPeople = (TextView) findViewById(R.id.tv_car_people);
        tvMoleCar = (TextView) findViewById(R.id.tv_mole_car);
        tvNumberCar = (TextView) findViewById(R.id.tv_number_car);
        btnChoiceCar = (Button) findViewById(R.id.btn_choice_car);
        activityMain = (LinearLayout) findViewById(R.id.activity_main);

        activityMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches anywhere on the root layout are forwarded to the ViewPager, so a swipe
                // outside the pager's bounds still turns pages; the returned value reports whether
                // the pager consumed the event.
                return carRecycleView.dispatchTouchEvent(event);
            }
        });
        ivCarBac.setOnClickListener(this);
        btnChoiceCar.setOnClickListener(this);
        setStatusColor(R.color.fyqlcss);
    }
    /**
     * Same tinting as CharteredActivity: the status bar becomes translucent on API 19 and later,
     * then the tint resource is applied.
     */
    public void setStatusColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        Log.e("TAG", "2" );
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG", "3" );
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG", "4" );
        tintManager.setStatusBarTintResource(color);
        Log.e("TAG", "5" );
    }

    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG", "6" );
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {

            // Sets only the translucent-status bit and leaves the other window flags untouched.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    /**
     * 车型选择
     */

    private void getDataFromCar() {
        String url = MyUrl.CUSTOMCHARTER_URL;
        Log.e("TAG", "联网请求地址-------------"+url);
        // Posts without parameters. onError only logs, so on failure the pager stays empty and no
        // message is shown.
        OkHttpUtils.post().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "请求失败--->"+ e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                Log.e("TAG", "车型选择请求成功------------------->" +response);
                try {
                    JSONObject j = new JSONObject(response);
                    // msg is compared as the string "200". A missing msg key throws JSONException,
                    // which is caught and printed, so nothing appears; any other value shows a
                    // toast.
                    if(j.getString("msg").equals("200")) {
                        processData(response);
                    } else {
                        j.getString("msg");
                        Toast.makeText(ChoiceCarActivity.this,"暂无数据",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * 解析数据
     */
    private void processData(String response) {

        Log.e("TAG", "111--->");
        // Gson parses the full response again; the JSONObject above served only for the status
        // check.
        bean = new Gson().fromJson(response, CustomCharterBean.class);
        items = bean.getData();
        // Keeps one page alive per vehicle. An empty list passes 0, which ViewPager raises to its
        // minimum of 1.
        carRecycleView.setOffscreenPageLimit(items.size());
        // true makes the pager draw pages last-to-first while ZoomOutPageTransformer adjusts each
        // page as it scrolls.
        carRecycleView.setPageTransformer(true,new ZoomOutPageTransformer());
        adapter = new PayPageAdapter(this, items);
        carRecycleView.setAdapter(adapter);
        carRecycleView.addOnPageChangeListener(new MyOnPageChangeListener());
        // With an empty list no page is ever selected, so the car fields stay null.
        if (items.size() > 0) {
            new MyOnPageChangeListener().onPageSelected(0);//ViewPager不为首页调onPageSelected，首辆车在此取值
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_car_bac:
                finish();
                break;
            case R.id.btn_choice_car:
                Intent intent = new Intent();
                intent.putExtra("car_price", car_price);
                intent.putExtra("car_id", car_id);
                intent.putExtra("car_type", car_type);
                // The caller recognises this reply by result code 6; the extras are null if no
                // page was ever selected.
                setResult(6, intent);
                finish();
                break;

        }
    }
    /**
     * 监听车型页面的切换
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }
        /**
         * Called by the pager on each swipe and once directly from processData for page 0.
         * position indexes items, so items must be non-empty. For example, car_number "4",
         * lugaae_size "2" and car_lugaae "3" show as "4 人 / ", "2人" and "3 件".
         */
        @Override
        public void onPageSelected(int position) {
            //当切换到某个页面的时候
            car_id = items.get(position).getCar_id();
            car_price = items.get(position).getCar_price();
            Log.e("TAG", "carId选择车型页面-------"+ car_id);
            String car_desc = items.get(position).getCar_desc();
            car_type = items.get(position).getCar_type();
            String lugaae_size = items.get(position).getLugaae_size();
            String car_number = items.get(position).getCar_number();
            String car_lugaae = items.get(position).getCar_lugaae();
            tvCar.setText(car_desc);
            tvCarChoice.setText(car_type);
            tvCarPeople.setText(car_number + " 人 / " );
            tvMoleCar.setText(lugaae_size +"人");
            tvNumberCar.setText(car_lugaae + " 件");
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
