/*
 * Shows one order's details, built entirely from Intent extras with no network request. onCreate
 * copies the extras into fields and builds a placeholder id list the same size as itemService.
 * initView then looks up the views and sets listeners, and initData writes the values into them
 * and fills a four-column grid of services. The states value drives the pay button: 400 relabels
 * it and swaps its background, and only 300 opens AuroraPayMethodActivity with the order number
 * and price.
 */
package com.zenlelia.worldbuddy.view.minePage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.FamousServiceAdapter;
import com.zenlelia.worldbuddy.view.homepage.AuroraPayMethodActivity;

import java.util.ArrayList;
import java.util.List;

public class EntranceOrdersDetailsActivity extends AppCompatActivity implements View.OnClickListener{
    private String onename;
    private String toname;
    private String email;
    private FamousServiceAdapter famousServiceAdapter;
    private List<String> skillId_list;
    private String flight;
    private String airport;
    private String endtime;
    private ArrayList<String> skill_list;
    /**
     * Order status code read from the Intent; initData and onClick compare it with 400 and 300.
     */
    private int states;
    /**
     * Chooses the text shown in tv_jieji: 1 gives one label, any other value gives the other.
     */
    private  int fun;
    private TextView tv_order_name;
    private TextView tv_package_name;
    private TextView tv_time;
    private TextView tv_name;
    private TextView tv_xing;
    private TextView tv_ming;
    private TextView tv_telephone;
    private TextView tv_air_num;
    private TextView tv_airplant;
    private TextView tv_to_time;
    private TextView tv_package_num;
    private TextView tv_school_name;
    private TextView tv_school_open_time;
    private TextView tv_email;
    private RecyclerView rl_service;
    private TextView iv_plan_back;
    private String name;
    private String telephone;//电话
    private String ordernum;//订单号
    private String createtime;//创建时间
    private String position;//职位
    private String school;//学校名称
    private String starttime;//上学时间
    private String packagenum;
    private String price;//价格
    private TextView tv_jieji;
    private Button btn_pay;
    private ArrayList<String> itemService;
    private ArrayList<String> itemServices;
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ordernum = getIntent().getStringExtra("ordernum");
    endtime = getIntent().getStringExtra("endtime");
    name = getIntent().getStringExtra("name");
    onename = getIntent().getStringExtra("onename");
    toname = getIntent().getStringExtra("toname");
    telephone = getIntent().getStringExtra("telephone");
    flight = getIntent().getStringExtra("flight");
    airport = getIntent().getStringExtra("airport");
    email = getIntent().getStringExtra("email");
    ordernum = getIntent().getStringExtra("ordernum");
    starttime = getIntent().getStringExtra("starttime");
    packagenum = getIntent().getStringExtra("packagenum");
    school = getIntent().getStringExtra("school");
    price = getIntent().getStringExtra("price");
    // The field's own value (0 on a new instance) is the default. A missing "fun" or "states"
    // extra therefore leaves 0, which picks the else label and matches neither 300 nor 400, so the
    // pay button does nothing.
    fun = getIntent().getIntExtra("fun",fun);
    states = getIntent().getIntExtra("states",states);
    System.out.println("---states-->>"+states);
    createtime = getIntent().getStringExtra("createtime");
    // itemService must be present, because the loop below calls size() on it directly.
    itemService = getIntent().getStringArrayListExtra("itemService");
    // skillId_list gets one "11" per service name so both lists passed to FamousServiceAdapter
    // have equal length; for example, three services give ["11","11","11"].
    skillId_list = new ArrayList<String>();
    for (int i = 0;i<itemService.size();i++){
        skillId_list.add("11");
        System.out.println("---itemService->>"+itemService.get(i));
    }

    // initView must run before initData, since initData writes into the views that initView looks
    // up.
    initView();
    initData();
}
private void initView() {
    setContentView(R.layout.activity_entrance_orders_details);
    tv_order_name = (TextView)findViewById(R.id.tv_order_name);
    tv_package_name = (TextView)findViewById(R.id.tv_package_name);
    tv_time = (TextView)findViewById(R.id.tv_time);
    tv_name = (TextView)findViewById(R.id.tv_name);
    tv_xing = (TextView)findViewById(R.id.tv_xing);
    tv_ming = (TextView)findViewById(R.id.tv_ming);
    tv_telephone = (TextView)findViewById(R.id.tv_telephone);
    tv_air_num = (TextView)findViewById(R.id.tv_air_num);
    tv_jieji = (TextView)findViewById(R.id.tv_jieji);
    tv_airplant = (TextView)findViewById(R.id.tv_airplant);
    tv_to_time = (TextView)findViewById(R.id.tv_to_time);
    tv_package_num = (TextView)findViewById(R.id.tv_package_num);
    tv_school_name = (TextView)findViewById(R.id.tv_school_name);
    tv_school_open_time = (TextView)findViewById(R.id.tv_school_open_time);
    tv_email = (TextView)findViewById(R.id.tv_email);
    rl_service = (RecyclerView)findViewById(R.id.rl_service);
    iv_plan_back = (TextView)findViewById(R.id.iv_plan_back);
    iv_plan_back.setOnClickListener(this);
    btn_pay = (Button)findViewById(R.id.btn_pay);
    btn_pay.setOnClickListener(this);

}
private void initData() {
    tv_order_name.setText(ordernum);
    tv_package_name.setText("入学定制");
    tv_time.setText(createtime);
    tv_name.setText(name);
    tv_xing.setText(onename);
    tv_ming.setText(toname);
    tv_telephone.setText(telephone);
    tv_air_num.setText(flight);
    tv_airplant.setText(airport);
    tv_to_time.setText(endtime);
    // Appends the count unit to packagenum; a missing extra shows "null件", because string
    // concatenation turns null into "null".
    tv_package_num.setText(packagenum+"件");
    tv_school_name.setText(school);
    tv_email.setText(email);
    tv_school_open_time.setText(starttime);
    if (fun ==1){
        tv_jieji.setText("学校");
    }else {
        tv_jieji.setText("大师兄");
    }
    skill_list = new ArrayList<>();
    famousServiceAdapter = new FamousServiceAdapter(this, itemService, skillId_list);

    rl_service.setAdapter(famousServiceAdapter);
    // Services are laid out four per row.
    rl_service.setLayoutManager(new GridLayoutManager(this, 4));
    // Only status 400 changes the button; for any other status it keeps its layout text and
    // background.
    if (states==400){
        btn_pay.setText("已支付");
        btn_pay.setBackgroundResource(R.color.zth);
    }

}


@Override
public void onClick(View v) {
    switch (v.getId()) {
        case R.id.iv_plan_back:
            finish();
            break;
        case R.id.btn_pay:
            //如果是未支付，跳转到支付界面
            if (states == 300) {
                Intent intent = new Intent(this, AuroraPayMethodActivity.class);
                // The payment screen receives the order number as "or_id" and the unchanged price
                // string as "ma_price".
                intent.putExtra("or_id", ordernum);
                intent.putExtra("ma_price", price);
                intent.putExtra("name", "入学定制");
                Log.e("TAG", "车型选择car_pce=====beijig===="+price);
                startActivity(intent);
            }
            break;
        default:
            break;
    }
}
}
