/*
 * Displays one account record passed in through intent extras: price, time, imgPhoto, state and
 * orderNum. onCreate reads the extras into fields before initView, which binds them to views,
 * loads the photo through GlideUtils or falls back to a placeholder drawable when the URL is
 * empty, and hides the order row when there is no real order number. The back image finishes the
 * activity.
 */
package com.zenlelia.worldbuddy.view.minePage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.utils.GlideUtils;

public class MyAccountDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_time;
    private TextView tv_state;
    private TextView tv_order_num;
    private TextView tv_price;
    private ImageView img_back;
    private ImageView img_photo;
    private String imgurl;
    private String time;
    private String orderNum;
    private String state;
    private String price;
    private LinearLayout ll_order;
    private int prices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extras are read before initView because it reads these fields when binding the
        // views.
        price = getIntent().getStringExtra("price");
        time = getIntent().getStringExtra("time");
        imgurl = getIntent().getStringExtra("imgPhoto");
        state = getIntent().getStringExtra("state");
        orderNum = getIntent().getStringExtra("orderNum");
        initView();

    }

    private void initView() {
        setContentView(R.layout.activity_my_account_details);
        img_photo = (ImageView) findViewById(R.id.img_photo);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        ll_order = (LinearLayout) findViewById(R.id.ll_order);

        // An empty or missing image URL shows a fixed drawable instead of starting a load.
        if (TextUtils.isEmpty(imgurl)){
            img_photo.setBackgroundResource(R.drawable.home_item6_parttime);
        }else {
            GlideUtils.loadUrlImage(this, imgurl, img_photo);
        }

        // isEmpty is checked first, so equals is never called on null; an order number of "0" is
        // treated like no order and hides the whole row.
        if (TextUtils.isEmpty(orderNum)||orderNum.equals("0")){
            ll_order.setVisibility(View.GONE);
        }else {
            tv_order_num.setText(orderNum);
        }

        // String concatenation turns a missing price extra into the text "null".
        tv_price.setText(price+"");
        tv_state.setText(state);
        tv_time.setText(time);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
        }
    }
}
