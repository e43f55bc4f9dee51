/*
 * One step of a two-screen selection. The user taps one of two buttons, which stores 4 or 5 in
 * Identity and highlights that button. "Next" forwards the u_sex, u_type and birthday extras it
 * received, plus Identity, to ParentsIdentityActivity, then closes this screen.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;

public class ParentsChoiceActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btn_new_student,btn_old_student,btn_next;
    private String u_sex,u_type,birthday;
    /**
     * 0 means nothing has been picked yet; btn_next refuses to continue until one of the two
     * buttons sets it.
     */
    private int Identity = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        u_sex = getIntent().getStringExtra("u_sex");
        u_type = getIntent().getStringExtra("u_type");
        birthday = getIntent().getStringExtra("birthday");
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_parents_choice);
        btn_new_student = findViewById(R.id.btn_new_student);
        btn_new_student.setOnClickListener(this);
        btn_old_student = findViewById(R.id.btn_old_student);
        btn_old_student.setOnClickListener(this);
        btn_next = findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_next:
                if (Identity!=0) {
                    intent = new Intent(this, ParentsIdentityActivity.class);//家长身份页面
                    intent.putExtra("u_sex",u_sex);
                    intent.putExtra("u_type",u_type);
                    // Sent as a string, so the next screen reads it with getStringExtra and sends
                    // it to the server unchanged, e.g. 4 becomes "4".
                    intent.putExtra("Identity",Identity+"");
                    intent.putExtra("birthday",birthday);
                    // With FORWARD_RESULT, the result the next screen sets (14 on success) goes to
                    // whoever started this activity. This matters because this activity finishes
                    // right away.
                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    startActivity(intent);
                    finish();
                }else {
                    ToastUtil.showToast(this,"请选择身份！");
                }
                break;
            case R.id.btn_new_student:
                Identity = 4;
                // Both buttons are reset first and the clicked one is highlighted afterwards, so
                // only the latest choice appears selected.
                startChoice();
                btn_new_student.setBackgroundResource(R.color.black6);
                btn_new_student.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.btn_old_student:
                Identity = 5;
                startChoice();
                btn_old_student.setBackgroundResource(R.color.black6);
                btn_old_student.setTextColor(Color.parseColor("#ffffff"));
                break;

            default:
                break;
        }
    }
    public void startChoice() {
        btn_new_student.setBackgroundResource(R.color.color_eds);
        btn_new_student.setTextColor(Color.parseColor("#a5a5a5"));
        btn_old_student.setBackgroundResource(R.color.color_eds);
        btn_old_student.setTextColor(Color.parseColor("#a5a5a5"));
    }
}
