/*
 * Lists group-buy flights for a route and lets the user change the travel day. Route, cabin, type
 * and dates arrive in the launching intent. onCreate builds the views, fills four day tabs from
 * the current date, then requests the list for the intent's start_date. Each day tab or a date
 * picked in the dialog sends a new GET request in which only the start date changes, and every
 * parsed response replaces the RecyclerView contents.
 */
package com.zenlelia.worldbuddy.view.homepage.ticketbuy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.TicketListBean;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.TicketListAdapter;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

/**
 *   机票 团购 列表
 */

public class FlightListActivity extends AppCompatActivity implements View.OnClickListener{

    private LinearLayout ll_date;
    private TextView iv_order_back;
    private LinearLayout ll_today;
    private LinearLayout ll_tomorrow;
    private LinearLayout ll_three_day;
    private LinearLayout ll_four_day;
    private TextView tv_today;
    private TextView tomorrow;
    private TextView tv_three_day;
    private TextView tv_four_day;
    private DatePicker datePicker;
    private Dialog dialog;
    private int mYear;
    private int mMonth;
    private int mDay;
    private String Week = "";
    private TextView tv_week_three;
    private TextView tv_week_four;
    private String Week2 = "";
    private String Week3 = "";
    private static Context context;
    private RecyclerView rl_flight_list;
    private String start_place;
    private String end_place;
    private String cockpit;
    private String start_date;
    private String type;
    private String start_datetow;
    private TextView tv_position;
    private List<TicketListBean.DataBean> items;
    private LinearLayout ll_buy;

    /**
     * These hold dates one, two and three days ahead in yyyy-MM-dd form. initData sets them, and
     * the tomorrow, third-day and fourth-day tabs pass them to dataToNet. today holds the date one
     * day ahead.
     */
    private String tomm;
    private String threeday;
    private String fourday;
    private String today;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        start_place = getIntent().getStringExtra("start_place");
        end_place = getIntent().getStringExtra("end_place");
        start_date = getIntent().getStringExtra("start_date");
        cockpit = getIntent().getStringExtra("cockpit");
        type = getIntent().getStringExtra("type");
        start_datetow = getIntent().getStringExtra("start_datetow");

        // initView must run first because initData writes into the views it looks up.
        initView();

        initData();

        dataToNet(start_date);
    }

    /**
     * 天日期
     */
    private void initData() {
        // The first tab shows month/day built from raw ints, so single digits are not zero padded.
        // mMonth is shifted by one because Calendar months start at 0.
        final Calendar ca = Calendar.getInstance(Locale.CHINA);
        mYear = ca.get(Calendar.YEAR);
        mMonth = ca.get(Calendar.MONTH) + 1;
        mDay = ca.get(Calendar.DAY_OF_MONTH);
        tv_today.setText(mMonth+"/"+mDay);

        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        System.out.println("当前日期"+ sf.format(c.getTime())); //当前日期
        // c moves forward one day at each step, so the three formatted strings are one, two and
        // three days ahead. Splitting each on "-" gives year, month and day. The label shows
        // month/day and keeps the formatter's zero padding.
        c.add(Calendar.DAY_OF_MONTH, 1);
        System.out.println("增加一天后日期 ："+ sf.format(c.getTime())); //增加一天后日期
        today = sf.format(c.getTime());
        String[] strings = today.split("-");
        for (int i=0; i<strings.length;i++) {
            tomorrow.setText(strings[1]+"/"+strings[2]);
        }

        c.add(Calendar.DAY_OF_MONTH, 1);
        tomm = sf.format(c.getTime());
        String[] strings3 = tomm.split("-");
        for (int i=0; i<strings3.length;i++) {
            tv_three_day.setText(strings3[1]+"/"+strings3[2]);
        }

        c.add(Calendar.DAY_OF_MONTH, 1);
        threeday = sf.format(c.getTime());
        String[] strings4 = threeday.split("-");
        for (int i=0; i<strings4.length;i++) {
            tv_four_day.setText(strings4[1]+"/"+strings4[2]);
        }

        // Only one DAY_OF_WEEK branch matches, and initData runs once per onCreate, so each append
        // builds a single label. Week2 and Week3 name the weekdays two and three days ahead; on
        // MONDAY they become 周三 and 周四. Sunday is written 周天.
        if (ca.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)  {
            Week += "周天";
            Week2 += "周二";
            Week3 += "周三";
        }
        if (ca.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            Week += "周一";
            Week2 += "周三";
            Week3 += "周四";
        }
        if (ca.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
            Week += "周二";
            Week2 += "周四";
            Week3 += "周五";
        }
        if (ca.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
            Week += "周三";
            Week2 += "周五";
            Week3 += "周六";
        }
        if (ca.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
            Week += "周四";
            Week2 += "周六";
            Week3 += "周天";
        }
        if (ca.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
            Week += "周五";
            Week2 += "周天";
            Week3 += "周一";
        }
        if (ca.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            Week += "周六";
            Week2 += "周一";
            Week3 += "周二";
        }
        // Only the third and fourth tabs get weekday labels here.
        tv_week_three.setText(Week2);
        tv_week_four.setText(Week3);
    }

    private void initView() {
        setContentView(R.layout.activity_flight_list);

        iv_order_back = (TextView) findViewById(R.id.iv_order_back);
        iv_order_back.setOnClickListener(this);

        rl_flight_list = (RecyclerView) findViewById(R.id.rl_flight_list);
        tv_position = (TextView) findViewById(R.id.tv_position);
        tv_today = (TextView) this.findViewById(R.id.tv_today);
        tomorrow = (TextView) this.findViewById(R.id.tomorrow);
        tv_three_day = (TextView) this.findViewById(R.id.tv_three_day);

        tv_week_three = (TextView) this.findViewById(R.id.tv_week_three);
        tv_four_day = (TextView) this.findViewById(R.id.tv_four_day);
        tv_week_four = (TextView) this.findViewById(R.id.tv_week_four);

        ll_date = (LinearLayout) findViewById(R.id.ll_date);
        ll_date.setOnClickListener(this);
        ll_today = (LinearLayout) findViewById(R.id.ll_today);
        ll_today.setOnClickListener(this);
        ll_tomorrow = (LinearLayout) findViewById(R.id.ll_tomorrow);
        ll_tomorrow.setOnClickListener(this);
        ll_three_day = (LinearLayout) findViewById(R.id.ll_three_day);
        ll_three_day.setOnClickListener(this);
        ll_four_day = (LinearLayout) findViewById(R.id.ll_four_day);
        ll_four_day.setOnClickListener(this);
    }

    /**
     * 机票 团购 列表
     * @param start_date
     */
    private void dataToNet(String start_date) {
        // The request is a GET with every filter in the query string. Only start_date differs
        // between calls; the rest comes from the intent, and an extra missing from the intent is
        // joined in as the literal text null.
        String token = CacheUtils.getString(this, "token");
        Map<String, String> map = new HashMap<>();
        map.put("&start_place=", "济南");
        map.put("&end_place=", "大连");
        map.put("&cockpit=", cockpit);
        map.put("&start_date=", start_date);
        map.put("&type=", type);
        map.put("&start_datetow=", start_datetow);

        String url = MyUrl.TICKET_LIST + "?token=" + token + "&start_place=" + start_place+ "&end_place=" + end_place+ "&cockpit=" + cockpit+ "&start_date=" + start_date + "&type=" + type+ "&start_datetow=" +start_datetow ;
        Log.e("TAG", "机票团购--列表--->" + MyUrl.TICKET_LIST);
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // If Gson cannot map the body, it throws before the adapter is
                            // replaced, so the previous list stays and a parse-failure toast
                            // appears.
                            processDataSchool(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(FlightListActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                        }
                        Log.e("TAG", "上传时间请求成功-------机票团购--列表------------>" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }
                });
    }

    /**
     * 解析数据
     * @param json
     */
    private void processDataSchool(String json) {
        // Every response installs a new adapter and layout manager, which replaces the whole
        // previous list (a day without flights empties it). Then, if data is empty, a short notice
        // is shown and the title keeps its previous route.
        TicketListBean ticketListBean = new Gson().fromJson(json, TicketListBean.class);
        items = ticketListBean.getData();
        rl_flight_list.setAdapter(new TicketListAdapter(this, items));
        rl_flight_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        if (items == null || items.isEmpty()) {
            Toast.makeText(this, "暂无航班", Toast.LENGTH_SHORT).show();
            return;
        }
        // The title takes the route from the first returned flight, not from the intent extras.
        tv_position.setText(items.get(0).getStart_place()+" - "+items.get(0).getEnd_place());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_order_back:
                System.out.println("-----finish");
                finish();
                break;

            case R.id.ll_today:
                // The today tab formats the current date at tap time. The other tabs reuse strings
                // computed once in initData.
                dataToNet(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                break;

            case R.id.ll_tomorrow: //明天
               dataToNet(today);
                break;

            case R.id.ll_three_day: //后天
                dataToNet(tomm);
                break;

            case R.id.ll_four_day: //大后天
                dataToNet(threeday);
                break;

            case R.id.ll_date:
                 showListDialog();
                break;
        }
    }

    /**
     * This picker state is shared between showListDialog and its listener. After a change, mMonth2
     * holds a 1-based month.
     */
    int mYear2;
    int mMonth2;
    int mDay2;
    /**
     * Opens a date picker whose first change loads that date and closes the dialog, so picking
     * takes one step with no confirm button.
     */
    private void showListDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE);
        View dialogView  =  LayoutInflater.from(this).inflate(R.layout.item_datepicker_dialog, null);
        datePicker = (DatePicker) dialogView.findViewById(R.id.datePicker);
        // Using the current time as the minimum blocks past days.
        datePicker.setMinDate(new Date().getTime());
        //获取日历现有的一些属性
        mDay2 = datePicker.getDayOfMonth();
        mMonth2 = datePicker.getMonth();
        mYear2 = datePicker.getYear();


        //调用接口来一改变其值
        datePicker.init(mYear2, mMonth2, mDay2, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mDay2 = dayOfMonth;
                // DatePicker months are 0-based, hence the +1. The parts are joined without zero
                // padding, so a change to month index 2, day 5 sends the year followed by -3-5,
                // unlike the yyyy-MM-dd strings the tabs send.
                mMonth2 = monthOfYear + 1;
                mYear2 = year;
                String  date = mYear2 + "-" +  mMonth2 + "-" +  mDay2 ;
                System.out.println("----tv_school_open_time-->>"+date);
                dataToNet(date);
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        // Copying the window's current attributes first keeps every other setting, so only width
        // and height change and the dialog spans the screen width.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        //获取窗体对象
        Window window = dialog.getWindow();
        // copy属性给lp
        lp.copyFrom(window.getAttributes());
        //设置宽高
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽高可设置具体大小
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        //注意要在Dialog show出来之后，再将Dialog的属性设置给窗体
        window.setAttributes(lp);
    }
}
