/*
 * Shows one person's profile, which arrives partly as Intent extras, fetches the rest and their
 * service list from the server, and lets the signed-in user book a session. onCreate builds the
 * views and the date picker, then dataToNetSchool's GET response flows through processData.
 * processData hands the record to initData, which fills the profile and wires up the price total,
 * and it builds the skill grid, where a tap sets the chosen skill id. The order button checks that
 * a duration and a skill are set, then asks for confirmation. dataToNet posts the booking from the
 * fields times, price2 and skills and the picked start time; a server code of "200" opens the
 * success screen, and any other code shows a toast.
 */
package com.zenlelia.worldbuddy.view.homepage.famousbrother;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.FamousMessageBean;
import com.zenlelia.worldbuddy.controller.adapter.StudentIdAdapter;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.FamousServiceAdapter;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.NumberAddSubView;
import com.zenlelia.worldbuddy.view.datapickermanager.CustomDatePicker;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Fields fill in three stages: Intent extras in initView, the server record in processData and
 * initData, and the user's choices (times, skills and the picker text), which dataToNet reads when
 * the booking is sent.
 */
public class FamousBrotherMessageActivity extends Activity implements View.OnClickListener {
    private String avatar, full_name, school, major, wechat, price;
    private String united_states, time, uid;
    private String id;
    private ImageView img_avater;
    private TextView tv_name, tv_school;
    private TextView tv_major, iv_plan_back, tv_order;
    private int sex;
    private TextView tv_sex, tv_time_choice;
    /**
     * Numeric form of the price extra, parsed in initData; it is multiplied by times both for the
     * displayed total and for the posted total.
     */
    private double price2;
    /**
     * Booked duration taken from the add/subtract counter; it stays 0 until initData runs, and the
     * order check in onClick relies on that.
     */
    private int times;
    private TextView tv_price, tv_price_hour;

    private RecyclerView rl_service;


    private List<String> skill_list;
    private List<String> skillId_list;
    private ArrayList<String> skill_arraylist;
    private FamousMessageBean.DataBean famousMessage;
    private List<FamousMessageBean.DataBean.SkillListInfoBean> skillListInfoBeans;
    private FamousServiceAdapter famousServiceAdapter;
    private StudentIdAdapter studentIdAdapter;

    private CustomDatePicker customDatePicker1;
    /**
     * Id of the last tapped service, as a string; it stays null until a grid item is tapped, which
     * blocks ordering.
     */
    private String skills;
    private NumberAddSubView adultNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        dataToNetSchool();
    }

    private void initView() {
        setContentView(R.layout.activity_famous_brother_message);
        // Cached id of the current user, compared below with the profile's uid extra.
        String u_id = CacheUtils.getString(FamousBrotherMessageActivity.this, "u_id");
        System.out.println("--u_id-->>" + u_id);
        avatar = getIntent().getStringExtra("avatar");
        full_name = getIntent().getStringExtra("full_name");
        school = getIntent().getStringExtra("school");
        major = getIntent().getStringExtra("major");
        wechat = getIntent().getStringExtra("wechat");
        price = getIntent().getStringExtra("price");
        id = getIntent().getStringExtra("id");
        uid = getIntent().getStringExtra("uid");
        System.out.println("--uid-->>" + uid);
        time = getIntent().getStringExtra("time");
        // Passing sex as the default keeps 0 when the extra is missing, so neither branch in
        // initData matches and the sex label keeps its layout text.
        sex = getIntent().getIntExtra("sex", sex);
        img_avater = findViewById(R.id.img_avater);
        tv_name = findViewById(R.id.tv_name);
        tv_sex = findViewById(R.id.tv_sex);
        tv_school = findViewById(R.id.tv_school);
        tv_major = findViewById(R.id.tv_major);
        tv_order = findViewById(R.id.tv_order);
        tv_order.setOnClickListener(this);
        tv_time_choice = findViewById(R.id.tv_time_choice);
        tv_time_choice.setOnClickListener(this);

        // Hides the order button when the profile belongs to the viewer, so a user cannot book
        // themselves.
        if (u_id.equals(uid)) {
            tv_order.setVisibility(View.GONE);
        }

        iv_plan_back = findViewById(R.id.iv_plan_back);
        iv_plan_back.setOnClickListener(this);
        rl_service = findViewById(R.id.rl_service);

        tv_price = findViewById(R.id.tv_price);
        tv_price_hour = findViewById(R.id.tv_price_hour);
        adultNum = findViewById(R.id.number_add_sub_adult);
        // Tinting runs after setContentView so the window content exists, and initDatePicker comes
        // last because it writes into tv_time_choice, which must already be found.
        setStatusColor(R.color.fyqlcss);
        initDatePicker();
    }


    /**
     * On API 19 and above the status bar is first made translucent, so the tint view drawn by
     * SystemBarTintManager shows through; color is a color resource id, not an ARGB value.
     */
    public void setStatusColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        Log.e("TAG", "2");
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG", "3");
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG", "4");
        tintManager.setStatusBarTintResource(color);
        Log.e("TAG", "5");
    }

    /**
     * Sets or clears only the translucent-status bit, leaves every other window flag as it is, and
     * writes the attributes back so the window applies the change.
     */
    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG", "6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    /**
     * The picker's range runs from the current minute up to 2100-01-01 00:00, so earlier times
     * cannot be chosen; the field starts out showing now in the same yyyy-MM-dd HH:mm form.
     */
    private void initDatePicker() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        tv_time_choice.setText(now);

        // The handler writes the chosen time back into the field; onClick reopens the picker at
        // that text, and dataToNet sends it as start_date.
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv_time_choice.setText(time);
            }
        }, now, "2100-01-01 00:00");
        customDatePicker1.showSpecificTime(true); // 显示时和分
        customDatePicker1.setIsLoop(true); // 允许循环滚动
    }

    /**
     * Name and avatar come from Intent extras, while school and major come from the server record.
     * The hourly price and a running total, equal to price2 times the counter value, are then
     * shown.
     */
    private void initData(FamousMessageBean.DataBean famousMessage) {
        Glide.with(FamousBrotherMessageActivity.this).setDefaultRequestOptions(new RequestOptions()
                .frame(3000000)
                .centerCrop()
                .error(R.mipmap.xxx2)
                .placeholder(R.mipmap.xxx1)).load(avatar).into(img_avater);

        tv_name.setText(full_name);


        tv_school.setText(famousMessage.getSchool());
        tv_major.setText(famousMessage.getMajor());
        if (sex == 1) {
            tv_sex.setText("男");
        } else if (sex == 2) {
            tv_sex.setText("女");
        }
        price2 = Double.parseDouble(price);

        // Comparing the parsed value means "0" and "0.00" both show the free label.
        if (0 == price2) {
            tv_price_hour.setText("免费＄/h");
        } else {
            tv_price_hour.setText(price + "＄/h");
        }

        // Seeds the total from the counter's starting value; for example, price "20" with a value
        // of 2 shows "40.0 ＄", because concatenating a double keeps at least one decimal.
        times = adultNum.getValue();
        tv_price.setText(price2 * times + " ＄");
        // Both buttons report the new count, so each runs the same update: times keeps the
        // duration for the order, and the total label is recomputed.
        adultNum.setOnButtonClickListener(new NumberAddSubView.OnButtonClickListener() {
            @Override
            public void onSubNumberClick(View view, int number) {
                times = number;
                tv_price.setText(price2 * number + " ＄");
            }

            @Override
            public void onAddNumberClick(View view, int number) {
                times = number;
                tv_price.setText(price2 * number + " ＄");

            }
        });

    }


    /**
     * Fetches the full profile by the id extra; the params map is empty, so only the query string
     * carries the id. Exceptions thrown while handling the response are caught and only printed,
     * which leaves the screen with its layout defaults.
     */
    private void dataToNetSchool() {
        Map<String, String> map = new HashMap<>();
        final String url = MyUrl.FamousBrotherMessage + "?id=" + id;
        Log.e("TAG", "兼职--个人信息--->" + url);
        OkHttpUtils
                .get()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            processData(response);
                            Log.e("TAG", "上传时间请求成功------------------->" + response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }
                });
    }

    /**
     * Parses the response into FamousMessageBean and renders the profile. It then builds two
     * parallel lists from skill_list_info, with names and ids at the same index, and the adapter
     * shows them in a four-column grid.
     */
    private void processData(String json) {
        FamousMessageBean famousMessageBean = new Gson().fromJson(json, FamousMessageBean.class);
        famousMessage = famousMessageBean.getData();
        initData(famousMessage);
        skill_list = new ArrayList<>();
        skillId_list = new ArrayList<>();
        skillListInfoBeans = famousMessageBean.getData().getSkill_list_info();
        for (int i = 0; i < skillListInfoBeans.size(); i++) {
            skill_list.add(skillListInfoBeans.get(i).getName());
            skillId_list.add(skillListInfoBeans.get(i).getId() + "");
        }
        famousServiceAdapter = new FamousServiceAdapter(this, skill_list, skillId_list);
        rl_service.setAdapter(famousServiceAdapter);
        rl_service.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));


        // A tap stores the id at the tapped position as the skill to book; the states flag is not
        // read, so the most recent tap decides.
        famousServiceAdapter.setOnSingleItemClickListener(new FamousServiceAdapter.OnSingleItemClickListener() {
            @Override
            public void onItemClick(View view, int position, boolean states) {
                skills = skillId_list.get(position);
                System.out.println("--skills->>" + skills);


            }
        });
    }

    /**
     * Asks for confirmation before posting; only the positive button calls dataToNet, and the
     * negative button just closes the dialog.
     */
    private void releaseDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("预约")
                .setMessage("选择完毕确定预约？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        {
                            dataToNet();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .create();
        builder.show();
    }


    /**
     * Posts the booking as form parameters: the profile id, total as price2 times times, duration
     * as times, the chosen skill id and the start time shown in the picker field; the cached token
     * goes in the query string.
     */
    private void dataToNet() {

        String token = CacheUtils.getString(FamousBrotherMessageActivity.this, "token");
        Map<String, String> map = new HashMap<>();
        //预约时间
        String start = tv_time_choice.getText().toString();


//total      预约总收费
//duration    预约时长
//skill       预约哪项服务


        map.put("Content-Type", "application/x-www-form-urlencoded");

        map.put("id", id);
        // For example, price2 20.0 and times 3 give total "60.0" and duration "3".
        map.put("total", price2 * times + "");
        map.put("duration", times + "");
        map.put("skill", skills);
        map.put("start_date", start + "");
        final String url = MyUrl.FamousBrotherRelease + "?token=" + token;
        OkHttpUtils
                .post()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "预约订单请求失败--->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString also returns a numeric code as text, so 200 and "200" both
                            // match below; a reply without a code throws, and the exception is
                            // only printed.
                            String code = jsonObject.getString("code");
                            System.out.println("----->>" + code);

                            if (code.equals("200")) {
                                Intent intent = new Intent(FamousBrotherMessageActivity.this, FamousAppointSuccessActivity.class);
                                startActivity(intent);
                            } else {
                                ToastUtil.showToast(FamousBrotherMessageActivity.this, "上传失败");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "管预约订单上传时间请求成功------------------->" + response);

                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time_choice:
                customDatePicker1.show(tv_time_choice.getText().toString());

                break;
            case R.id.iv_plan_back:
                System.out.println("-----finish");
                finish();

                break;
            case R.id.tv_order:
                try {
                    tv_time_choice.getText().toString();

                    // times is 0 until the profile has loaded, so tapping order before the
                    // response arrives stops here; skills is null while no grid item has been
                    // tapped.
                    if (times == 0) {
                        ToastUtil.showToast(FamousBrotherMessageActivity.this, "请选择预约时长");
                    } else if (skills == null) {
                        ToastUtil.showToast(FamousBrotherMessageActivity.this, "请选择预约的服务项目");
                    } else {
                        releaseDialog();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;


        }
    }


}
