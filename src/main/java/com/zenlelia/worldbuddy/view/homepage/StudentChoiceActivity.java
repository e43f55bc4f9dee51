/*
 * Lets the user pick one of three student statuses and forwards it to StudentIdentityActivity. The
 * choice is sent along with the u_sex, u_type and birthday extras this screen received. Each
 * choice button first resets all three buttons to the grey look and then highlights itself, so
 * only one button appears selected at a time.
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

/**
 * 功能：身份选择页面
 */
public class StudentChoiceActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btn_graduate;
    private Button btn_next;
    private String u_sex;
    private String u_type;
    /**
     * 0 until a button is pressed; 1 new student, 2 current student, 3 graduate, sent as the
     * string "1", "2" or "3".
     */
    private int Identity=0;
    private Button btn_new_student;
    private Button btn_old_student;
    private String birthday;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        u_sex = getIntent().getStringExtra("u_sex");
        u_type = getIntent().getStringExtra("u_type");
        birthday=getIntent().getStringExtra("birthday");
        initView();
    }


    private void initView() {
        setContentView(R.layout.activity_student_choice);
        btn_new_student= (Button) findViewById(R.id.btn_new_student);
        btn_new_student.setOnClickListener(this);
        btn_old_student= (Button) findViewById(R.id.btn_old_student);
        btn_old_student.setOnClickListener(this);
        btn_graduate= (Button) findViewById(R.id.btn_graduate);
        btn_graduate.setOnClickListener(this);
        btn_next= (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        // Called once the buttons are bound, so all three start with the unselected look.
        startChoice();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_next:
                // Next is refused while nothing is chosen. After forwarding, finish() removes this
                // screen so back does not return to it.
                if(Identity!=0){
                    Intent intent = new Intent(this, StudentIdentityActivity.class);
                    intent.putExtra("u_sex", u_sex);
                    intent.putExtra("u_type", u_type);
                    intent.putExtra("Identity", Identity+"");
                    intent.putExtra("birthday", birthday);
                    startActivity(intent);
                    finish();
                }else {
                    ToastUtil.showToast(this, "请选择身份！");
                }
                break;
                case R.id.btn_new_student:
                    // The reset must run before the highlight, or a previously chosen button would
                    // stay highlighted.
                    Identity=1;
                    startChoice();
                    btn_new_student.setBackgroundResource(R.color.black6);
                    btn_new_student.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.btn_old_student:
                Identity=2;
                startChoice();
                btn_old_student.setBackgroundResource(R.color.black6);
                btn_old_student.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.btn_graduate:
                Identity=3;
                startChoice();
                btn_graduate.setBackgroundResource(R.color.black6);
                btn_graduate.setTextColor(Color.parseColor("#ffffff"));
                break;

        }
    }
    /**
     * Gives all three buttons the grey background and grey text; the callers then restyle the
     * chosen one.
     */
    public void startChoice(){
        btn_new_student.setBackgroundResource(R.color.color_eds);
        btn_new_student.setTextColor(Color.parseColor("#a5a5a5"));
        btn_old_student.setBackgroundResource(R.color.color_eds);
        btn_old_student.setTextColor(Color.parseColor("#a5a5a5"));
        btn_graduate.setBackgroundResource(R.color.color_eds);
        btn_graduate.setTextColor(Color.parseColor("#a5a5a5"));
    }
}
