/*
 * Collects a new user's identity (student or parent), sex and birthday, highlighting the chosen
 * option in each pair, then forwards them to the matching next screen. Every click goes to
 * onClick, which records identify, sex and birthday; the date picker's callback also updates
 * birthday. The next button checks the three values in order and opens StudentChoiceActivity with
 * u_type 1 or ParentsChoiceActivity with u_type 2, then closes this page.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.view.datapickermanager.CustomDatePicker;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ...新用户身份选择页面.
 */
public class FirstLoginMessageActivity extends AppCompatActivity implements View.OnClickListener {


    private ImageView img_student, img_parents, img_boy, img_girl;
    private TextView tv_student, tv_parents, tv_boy, tv_girl, tv_data;
    private Button btn_next;

    /**
     * The empty string, 0 and the empty string mean "not chosen yet"; btn_next tests for these
     * sentinels. sex is 1 for boy and 2 for girl.
     */
    private String identify = "";
    private int sex = 0;
    private String birthday = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_login_message);
        img_student = (ImageView) findViewById(R.id.img_student);
        img_parents = (ImageView) findViewById(R.id.img_parents);
        img_boy = (ImageView) findViewById(R.id.img_boy);
        img_girl = (ImageView) findViewById(R.id.img_girl);
        tv_student = (TextView) findViewById(R.id.tv_student);
        tv_parents = (TextView) findViewById(R.id.tv_parents);
        tv_boy = (TextView) findViewById(R.id.tv_boy);
        tv_girl = (TextView) findViewById(R.id.tv_girl);
        tv_data = (TextView) findViewById(R.id.tv_data);
        tv_data.setOnClickListener(this);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);

        ll_identity = (LinearLayout) findViewById(R.id.ll_identity);
        ll_identity.setOnClickListener(this);
        ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
        ll_sex.setOnClickListener(this);
        ll_boy = (LinearLayout) findViewById(R.id.ll_boy);
        ll_boy.setOnClickListener(this);
        ll_girl = (LinearLayout) findViewById(R.id.ll_girl);
        ll_girl.setOnClickListener(this);

        // Both choice groups start with their unselected icons and grey labels.
        startChoice();
        startChoiceSex();
        initDatePicker();
    }

    /**
     * Resets both identity options to the unselected look; the click cases call it before
     * highlighting one option, so only one ever appears selected.
     */
    public void startChoice() {
        img_student.setBackgroundResource(R.drawable.student_no);
        img_parents.setBackgroundResource(R.drawable.parents_no);
        tv_student.setTextColor(Color.parseColor("#9e9e9e"));
        tv_parents.setTextColor(Color.parseColor("#9e9e9e"));
    }

    public void startChoiceSex() {
        img_boy.setBackgroundResource(R.drawable.boy_no);
        img_girl.setBackgroundResource(R.drawable.girl_no);
        tv_boy.setTextColor(Color.parseColor("#9e9e9e"));
        tv_girl.setTextColor(Color.parseColor("#9e9e9e"));
    }

    private LinearLayout ll_identity, ll_sex, ll_boy, ll_girl;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The ll_identity row selects the student identity.
            case R.id.ll_identity:
                identify = "student";
                startChoice();
                img_student.setBackgroundResource(R.drawable.student_img);
                tv_student.setTextColor(Color.parseColor("#000000"));
                break;
            // The ll_sex row selects the parents identity.
            case R.id.ll_sex:
                identify = "parents";
                startChoice();
                img_parents.setBackgroundResource(R.drawable.parents_img);
                tv_parents.setTextColor(Color.parseColor("#000000"));
                break;
            case R.id.ll_boy:
                sex = 1;
                startChoiceSex();
                img_boy.setBackgroundResource(R.drawable.boy_yes);
                tv_boy.setTextColor(Color.parseColor("#000000"));
                break;
            case R.id.ll_girl:
                sex = 2;
                startChoiceSex();
                img_girl.setBackgroundResource(R.drawable.girl_yes);
                tv_girl.setTextColor(Color.parseColor("#000000"));
                break;
            case R.id.tv_data:
                // The picker opens at the date currently shown. birthday is read right after show
                // returns, so it takes the displayed text, which is today's date at first, and the
                // picker callback overwrites it when the user confirms a date.
                customDatePicker1.show(tv_data.getText().toString());
                birthday = tv_data.getText().toString();
                break;
            case R.id.btn_next:
                // Checks run identity, then sex, then birthday, so only the first missing value
                // gets a toast.
                if (sex == 0 || identify.equals("") || birthday.equals("")) {
                    if (identify.equals("")) {
                        ToastUtil.showToast(this, "请选择身份");
                    } else if (sex == 0) {
                        ToastUtil.showToast(this, "你是小哥哥还是小姐姐啊");
                    } else if (birthday.equals("")) {
                        ToastUtil.showToast(this, "请选择您的生日");
                    }
                } else {
                    if (identify.equals("student")) {
                        Intent intent = new Intent(FirstLoginMessageActivity.this, StudentChoiceActivity.class);
                        intent.putExtra("u_type", "1");
                        // sex is sent as a string, "1" or "2".
                        intent.putExtra("u_sex", "" + sex);
                        intent.putExtra("birthday", birthday);
                        startActivity(intent);
                        finish();
                    } else if (identify.equals("parents")) {
                        Intent intent = new Intent(FirstLoginMessageActivity.this, ParentsChoiceActivity.class);
                        intent.putExtra("u_type", "2");
                        intent.putExtra("u_sex", "" + sex);
                        intent.putExtra("birthday", birthday);
                        startActivity(intent);
                        finish();
                    }
                }
                break;
        }
    }

    private CustomDatePicker customDatePicker1;

    private void initDatePicker() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // Splitting on the space keeps only the date part of the formatted time for display.
        String now = sdf.format(new Date());
        tv_data.setText(now.split(" ")[0]);

        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv_data.setText(time.split(" ")[0]);
                birthday = time.split(" ")[0];
            }
        }, "1950-01-01 00:00", now); // 日期格式：yyyy-MM-dd HH:mm
        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.setIsLoop(false); // 不允许循环滚动

    }
}
