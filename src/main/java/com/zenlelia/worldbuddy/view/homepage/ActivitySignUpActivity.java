/*
 * Collects a sign-up for one event and sends it to the server. The event's id, address, time,
 * school and title arrive as extras of the starting intent and are shown at once. Pressing the
 * sign-up button reads the form and checks the required fields one by one. Only when all of them
 * pass does it ask for confirmation in a dialog, and confirming posts the form with the cached
 * user id. A code-200 reply with data opens the success screen with the returned record id, while
 * any other reply shows the server's message as a toast.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.SignUpSuccessBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 活动报名界面
 *
 */
public class ActivitySignUpActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_me_back;
    private TextView tv_title,tv_time, tv_address,tv_school;
    /**
     * Encodes the chosen radio button: 1 for boy, 2 for girl, and 0 when neither is checked, which
     * validation rejects.
     */
    private int sex;
    private RadioButton rb_girl, rb_boy;
    /**
     * Filled when the sign-up button is pressed and read later by dataToNet, so edits made while
     * the dialog is open are not sent.
     */
    private String name,phone,email,wxNum;
    private EditText edt_name, edt_phone, edt_email, edt_wx, edt_num;
    private Button btn_signup;
    /**
     * Extras from the starting intent. Each is null if the caller left it out, and h_id is sent as
     * the event id.
     */
    private String h_id, address,school, time,title;
    private String msg;
    private SignUpSuccessBean.DataBean item;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        h_id = getIntent().getStringExtra("h_id");
        address = getIntent().getStringExtra("address");
        time = getIntent().getStringExtra("time");
        school=getIntent().getStringExtra("school");
        title=getIntent().getStringExtra("title");
        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.activity_sign_up);
        iv_me_back = (ImageView) findViewById(R.id.iv_me_back);
        iv_me_back.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_school = (TextView) findViewById(R.id.tv_school);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_address = (TextView) findViewById(R.id.tv_address);

        rb_boy = (RadioButton) findViewById(R.id.rb_boy);
        rb_girl = (RadioButton) findViewById(R.id.rb_girl);

        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_wx = (EditText) findViewById(R.id.edt_wx);
        edt_num = (EditText) findViewById(R.id.edt_num);

        btn_signup = (Button) findViewById(R.id.btn_signup);
        btn_signup.setOnClickListener(this);
    }

    private void initData() {
        tv_address.setText(address);
        tv_school.setText(school);
        tv_time.setText(time);
        // The title is shown after a fixed bracketed label.
        tv_title.setText("【新生见面会】"+title);
    }

    //报名活动讲
    private void dataToNet() {
        // The user id comes from the local cache, not from the intent.
        String u_id = CacheUtils.getString(ActivitySignUpActivity.this, "u_id");
        Map<String, String> map = new HashMap<>();
        map.put("h_id", h_id);
        map.put("u_id", u_id);
        map.put("name", name);
        map.put("phone", phone);
        map.put("email", email);
        map.put("wxh", wxNum);
        // The count is read straight from its field at send time and is never checked, so it may
        // go out empty.
        map.put("num", edt_num.getText().toString());
        // Sent as text, so sex 2 becomes "2".
        map.put("sex", sex + "");
        String url =MyUrl.GUIDANCE_SIGN_UP;
        Log.e("TAG","行前指导--->"+url);
        // The form goes as a POST. A network failure is only logged, and the user sees nothing.
        OkHttpUtils.post().url(url).params(map).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    processDataSchool(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "上传时间请求成功-------行前指导------------>" + response);
            }

            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "请求失败--->" + e.getMessage());
            }
        });
    }

    /**
     * The status code is read with JSONObject, and Gson parses the body only when the code is
     * 200. Any exception, such as a missing "code" or "message", is only printed, and the user
     * sees nothing.
     */
    private void processDataSchool(String response) {
        try {
            JSONObject j=new JSONObject(response);
            int code = j.getInt("code");
            // Cleared first so that a record from an earlier reply cannot make this reply count as
            // a success.
            item=null;
            if(code==200){
                SignUpSuccessBean signUpSuccessBean=new Gson().fromJson(response,SignUpSuccessBean.class);
                item=signUpSuccessBean.getData();
            }
            if(item!=null){
                // The record id is turned into a string for the extra, so r_id 37 is passed as
                // "37".
                msg=item.getR_id()+"";
                System.out.println("---msg->>>"+msg);
                Intent i = new Intent(ActivitySignUpActivity.this,ActiveSignUpSuccessActivity.class);
                i.putExtra("msg",msg);
                i.putExtra("school",school);
                i.putExtra("address",address);
                i.putExtra("time",time);
                startActivity(i);
            }else{
                // On any code other than 200, or 200 without data, the server's own message is shown as the toast.
                String mes = j.getString("message");//报名失败
                ToastUtil.showToast(ActivitySignUpActivity.this,mes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_me_back:
                finish();
                break;
            case R.id.btn_signup:
                // Girl is tested first, so it wins if both buttons read as checked.
                if (rb_girl.isChecked()) {
                    sex = 2;
                } else if (rb_boy.isChecked()) {
                    sex = 1;
                } else {
                    sex = 0;
                }
                name = edt_name.getText().toString();
                phone = edt_phone.getText().toString();
                email = edt_email.getText().toString();
                wxNum = edt_wx.getText().toString();
                // The checks run in a fixed order and only the first empty field gets a toast.
                // Text is not trimmed, so a field holding only spaces passes.
                if (name.isEmpty()) {
                    ToastUtil.showToast(ActivitySignUpActivity.this,"姓名不能为空");
                } else if(phone.isEmpty()){
                    ToastUtil.showToast(ActivitySignUpActivity.this,"手机号不能为空");
                }else if(email.isEmpty()){
                    ToastUtil.showToast(ActivitySignUpActivity.this,"邮箱不能为空");
                }else if (wxNum.isEmpty()){
                    ToastUtil.showToast(ActivitySignUpActivity.this,"微信号不能为空");
                }else if(sex==0){
                    ToastUtil.showToast(ActivitySignUpActivity.this,"性别不能为空");
                }else{
                    // Nothing is sent here; the request goes out only from the dialog's positive
                    // button.
                    releaseDialog();
                }
                break;
        }
    }

    private void releaseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivitySignUpActivity.this);
        //设置对话框内容
        builder.setTitle("发布")
                .setMessage("信息填写完毕确认定制？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Uses the values captured in onClick when validation passed.
                        dataToNet();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // Cancelling only closes the dialog, so the form stays filled for another try.
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .create();
        // Builder.show() builds and shows a dialog of its own.
        builder.show();

    }
}
