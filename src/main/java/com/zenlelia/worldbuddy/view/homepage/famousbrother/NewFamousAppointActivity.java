/*
 * Books a service for a number of hours: the skill name, skill id, target id and hourly price
 * arrive in the launching intent, the hour count comes from a NumberAddSubView, and the start time
 * comes from a date picker that begins at the current minute. The total shown is price times
 * hours, computed in totalOf and reused when posting. Tapping start with zero hours shows a toast;
 * otherwise a confirm dialog posts the order with the cached token, and a response code of "200"
 * opens the success screen and closes this one.
 */
package com.zenlelia.worldbuddy.view.homepage.famousbrother;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.NumberAddSubView;
import com.zenlelia.worldbuddy.view.datapickermanager.CustomDatePicker;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 管(大)师兄预约
 */
public class NewFamousAppointActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_time_choice;
    private Button btn_quxiao;
    /**
     * skill is only displayed in tv_service, while skillid is what gets posted under the "skill"
     * key.
     */
    private String skill, skillid;//服务类型
    private TextView tv_price, tv_price_hour;
    private TextView tv_start_appoint;
    private TextView tv_service;//服务类型
    private NumberAddSubView adultNum;
    /**
     * Read with its own current value as the default, which is 0 on a fresh instance when the
     * intent has no "id" extra.
     */
    private int id;
    /**
     * Parsed once from the "price" extra and used by totalOf for every total shown or posted.
     */
    private double price2;
    /**
     * Mirrors the counter value; both counter callbacks update it, and a value of 0 stops the
     * booking at the start button.
     */
    private int times;
    private CustomDatePicker customDatePicker1;
    private String prices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_famous_appoint);
        skill = getIntent().getStringExtra("skill");
        skillid = getIntent().getStringExtra("skillid");
        id = getIntent().getIntExtra("id", id);
        prices = getIntent().getStringExtra("price");

        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_price_hour = (TextView) findViewById(R.id.tv_price_hour);
        tv_time_choice = (TextView) findViewById(R.id.tv_time_choice);
        btn_quxiao = (Button) findViewById(R.id.btn_quxiao);
        btn_quxiao.setOnClickListener(this);
        tv_service = (TextView) findViewById(R.id.tv_service);
        adultNum = (NumberAddSubView) findViewById(R.id.number_add_sub_adult);
        tv_start_appoint = (TextView) findViewById(R.id.tv_start_appoint);
        tv_service.setText(skill);

        // parseDouble throws on a null or non-numeric extra, so the launching screen must pass
        // "price" as a numeric string.
        price2 = Double.parseDouble(prices);
        // Only an exact zero shows the free label; any other price is shown as the original
        // string, so "12.50" stays "12.50＄/h" instead of the parsed 12.5.
        if (0 == price2) {
            tv_price_hour.setText("免费＄/h");
        } else {
            tv_price_hour.setText(prices + "＄/h");
        }
        // Computes the first total from the counter's starting value so the label is right before
        // any button is tapped.
        times = adultNum.getValue();
        tv_price.setText(totalOf(times) + " ＄");
        adultNum.setOnButtonClickListener(new NumberAddSubView.OnButtonClickListener() {
            @Override
            public void onSubNumberClick(View view, int value) {
                times = value;
                tv_price.setText(totalOf(value) + " ＄");
            }

            @Override
            public void onAddNumberClick(View view, int value) {
                times = value;
                tv_price.setText(totalOf(value) + " ＄");
            }
        });

        tv_time_choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current label text so the picker opens at the time already shown;
                // customDatePicker1 is set by initDatePicker at the end of onCreate, before any
                // click can arrive.
                customDatePicker1.show(tv_time_choice.getText().toString());
            }
        });

        tv_start_appoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (times == 0) {
                    ToastUtil.showToast(v.getContext(), "请选择预约时长");
                } else {
                    //跳出Dialog提示
                    releaseDialog();
                }
            }
        });
        initDatePicker();
    }

    private String totalOf(int hours) {
        // BigDecimal.valueOf goes through the double's shortest decimal text, so 19.9 per hour for
        // 3 hours gives "59.7" rather than the 59.699999999999996 that a plain double product
        // gives; toPlainString keeps the result free of exponent notation.
        return BigDecimal.valueOf(price2).multiply(BigDecimal.valueOf(hours)).toPlainString();
    }

    private void releaseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Only the positive button posts the order; the negative button does nothing beyond
        // closing the dialog.
        builder.setTitle("预约").setMessage("选择完毕确定预约？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                //连接网络
                dataToNet();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        }).create();
        builder.show();
    }

    private void initDatePicker() {

        // The pattern matches the format the picker is initialised with, and the same text later
        // becomes start_date in the posted form.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        tv_time_choice.setText("" + now);
        // The current minute is the lower bound and "2100-01-01 00:00" the upper bound, so a start
        // time earlier than now cannot be picked.
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv_time_choice.setText(time);
            }
        }, now, "2100-01-01 00:00"); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        customDatePicker1.showSpecificTime(true); // 显示时和分
        customDatePicker1.setIsLoop(true); // 允许循环滚动

    }

    private void dataToNet() {
        String token = CacheUtils.getString(this, "token");
        Map<String, String> map = new HashMap<>();
        String start = tv_time_choice.getText().toString();

        map.put("Content-Type", "application/x-www-form-urlencoded");
        map.put("id", id + "");
        // Recomputed with totalOf from the same times value, so the posted total equals the amount
        // shown in tv_price.
        map.put("total", totalOf(times));
        map.put("duration", times + "");
        map.put("skill", skillid);
        // The label holds either the initial current time or the last picked time, both in
        // yyyy-MM-dd HH:mm form.
        map.put("start_date", start + "");
        // Only the token goes in the query string; the booking fields go in the POST parameters.
        String url = MyUrl.FamousBrotherRelease+ "?token=" + token;
        System.out.println("--->>appoint" + MyUrl.FamousBrotherRelease);
        OkHttpUtils
                .post()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // A network failure shows the same failure toast as a non-200 code, and
                        // the screen stays open so the user can try again.
                        Log.e("TAG", "预约订单请求失败--->" + e.getMessage());
                        ToastUtil.showToast(NewFamousAppointActivity.this, "上传失败");
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only code "200" counts as success: it opens the success screen and
                            // closes this one. Any other code shows a failure toast, and a missing
                            // code is caught, printed and also shows the failure toast.
                            String code = jsonObject.getString("code");
                            System.out.println("----->>" + code);
                            if (code.equals("200")) {

                                Intent intent = new Intent(NewFamousAppointActivity.this, FamousAppointSuccessActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                ToastUtil.showToast(NewFamousAppointActivity.this, "上传失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(NewFamousAppointActivity.this, "上传失败");
                        }

                        // Logged after the code has been handled, whatever the outcome.
                        Log.e("TAG", "管预约订单上传时间请求成功------------------->" + response);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The cancel button closes the screen without posting anything.
            case R.id.btn_quxiao:
                finish();
                break;
            default:
                break;
        }
    }
}
