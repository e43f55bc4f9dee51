/*
 * Shows one event's header and collects a sign-up form for it, then creates an order and hands it
 * on to payment. onCreate binds the views, then fires a GET for a fixed h_id whose callback fills
 * the title and image. Pressing the sign-up button copies every input into member fields,
 * validates the required ones and opens a confirm dialog. Confirming POSTs those stored fields,
 * and a 200 reply passes the returned order number to AuroraPayMethodActivity. A separate method
 * posts a cancel request using the cached token.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.AuroraSignUpSuccessBean;
import com.zenlelia.worldbuddy.bean.strategyBean.AuroraBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class AuroraSignUpActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView active_img;
    private EditText edt_name;
    private EditText edt_phone;
    private RadioButton rb_boy;
    private RadioButton rb_girl;
    private Button btn_signup;
    private ImageView iv_me_back;
    private TextView tv_sd_tat;
    /**
     * Data part of the last event-details response; address and start_time are copied from it but
     * only stored here.
     */
    private AuroraBean.DataBean item;
    private String address;
    private String start_time;
    private String msg;
    private EditText edt_email;
    private EditText edt_school;
    private EditText edt_age;
    private EditText edt_grade;
    private EditText edt_name_student;
    /**
     * name through grade are snapshots of the inputs taken in onClick when the sign-up button is
     * pressed. dataToNet reads these fields, not the EditTexts, so it relies on onClick having
     * filled them first.
     */
    private String name;
    private String phone;
    private String email;
    private String studentName;
    private String school;
    private String age;
    /**
     * Encoded as 1 for boy, 2 for girl and 0 for neither checked; 0 blocks submission in onClick.
     */
    private int sex;
    private String grade;
    /**
     * Data part of the sign-up reply; its number becomes the or_id handed to the payment screen.
     */
    private AuroraSignUpSuccessBean.DataBean itemss;
    private TextView tv_shaixuan;
    private String h_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the request: it calls setContentView and binds tv_sd_tat and active_img,
        // which processDataSchool writes to when the reply arrives.
        initView();
        dataToNetSchool();
    }

    private void initView() {
        setContentView(R.layout.activity_aurora_sign_up);
        tv_sd_tat = (TextView) findViewById(R.id.tv_sd_tat);
        active_img = (ImageView) findViewById(R.id.active_img);
        iv_me_back = (ImageView) findViewById(R.id.iv_me_back);
        iv_me_back.setOnClickListener(this);
        btn_signup = (Button) findViewById(R.id.btn_signup);
        btn_signup.setOnClickListener(this);
        rb_boy = (RadioButton) findViewById(R.id.rb_boy);
        rb_girl = (RadioButton) findViewById(R.id.rb_girl);
        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_school = (EditText) findViewById(R.id.edt_school);
        edt_age = (EditText) findViewById(R.id.edt_age);
        edt_grade = (EditText) findViewById(R.id.edt_grade);
        edt_name_student = (EditText) findViewById(R.id.edt_name_student);
        tv_shaixuan = (TextView) findViewById(R.id.tv_shaixuan);
        tv_shaixuan.setOnClickListener(this);

    }

    //顶部数据部分
    private void dataToNetSchool() {

        // Stays empty because h_id is carried in the URL query string instead.
        Map<String, String> map = new HashMap<String, String>();
        String url = MyUrl.LEARNING_GUIDANCE + "?h_id=60";
        Log.e("TAG", "行前指导-北极光-->" + url);
        //发送get请求
        OkHttpUtils
                .get()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override//返回请求成功的网络数据
                    public void onResponse(String response) {
                        // A parse failure, such as a non-JSON body, is caught and printed, so the
                        // header simply stays unfilled.
                        try {
                            processDataSchool(response);//调用解析Json数据的方法
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "上传时间请求成功-------行前指导-----北极光------->" + response);//打印返回的String数据
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }
                });
    }

    private void processDataSchool(String json) {
        //创建GSON对象
        Gson gson = new Gson();
        AuroraBean auroraBean = gson.fromJson(json, AuroraBean.class);
        // Read before the code check, so on a non-200 reply item holds whatever data the body
        // carried. If Gson returns null for an empty body, this line throws and the caller's catch
        // swallows it.
        item = auroraBean.getData();
        if (auroraBean.getCode() == 200) {

            address = item.getAddress();
            start_time = item.getStart_time();
            tv_sd_tat.setText(item.getTitle());
            // The content field is used as the image URL.
            String imageUrl = item.getContent();
            //加载图片
            Glide.with(this)
                    .setDefaultRequestOptions(new RequestOptions()
                            .centerCrop()
                            .error(R.drawable.defaul_picdrile)//异常时候显示的图片
                            .placeholder(R.drawable.defaul_picdrile))//加载成功前显示的图片
                    .load(imageUrl)
                    .into(active_img);
        }
    }

    //取消报名接口
    /**
     * token
     * 订单号order_number
     */

    private void dataToNetCancel() {
        // Posts the cached token together with a fixed order number.
        String token = CacheUtils.getString(this, "token");
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("order_number", "WDSX1537422716698729");
        String url = MyUrl.CANCEL_ORDER;
        Log.e("TAG", "行前指导--->" + url);
        //发送post请求
        OkHttpUtils
                .post()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override//返回请求成功的网络数据
                    public void onResponse(String response) {
                        try {
                            // Only code 200 gives the user feedback; any other code, or a body
                            // without code, only reaches the log.
                            JSONObject j = new JSONObject(response);
                            int code = j.getInt("code");
                            if (code==200){
                                ToastUtil.showToast(AuroraSignUpActivity.this,"取消报名成功");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "上传时间请求成功-------北极光报名取消------------>" + response);

                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }
                });
    }

    private void dataToNet() {
        //请求接口
        String u_id = CacheUtils.getString(this, "u_id");

        Map<String, String> map = new HashMap<String, String>();
        // The same h_id as the query in dataToNetSchool, so the sign-up targets the event shown in
        // the header.
        map.put("h_id", 60 + "");
        map.put("u_id", u_id);
        // open_id and form_id are always sent empty.
        map.put("open_id", "");
        map.put("form_id", "");
        map.put("name", name);
        map.put("phone", phone);
        map.put("email", email);
        map.put("age", age);
        map.put("school", school);
        map.put("grade", grade);
        map.put("studentname", studentName);
        // Sent as text, for example "2" when the girl option was checked.
        map.put("sex", sex + "");
        String url = MyUrl.BEIJIGUANG_SIGN_UP;
        Log.e("TAG", "行前指导-北极光-->" + url);
        //发送post请求
        OkHttpUtils
                .post()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override//返回请求成功的网络数据
                    public void onResponse(String response) {
                        try {
                            processDataSign(response);//调用解析Json数据的方法
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "上传时间请求成功-------行前指导------------>" + response);//打印返回的String数据
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }
                });
    }

    private void processDataSign(String response) {
        try {
            // The code is read with JSONObject before the same body is mapped by Gson. If code is
            // missing, getInt throws and the catch below ends the method silently.
            JSONObject j = new JSONObject(response);
            int code = j.getInt("code");
            //创建GSON对象
            Gson gson = new Gson();
            AuroraSignUpSuccessBean signUpSuccessBean = gson.fromJson(response, AuroraSignUpSuccessBean.class);
            // Taken before the branch, so in the failure path it is filled but never used.
            itemss = signUpSuccessBean.getData();
            if (code == 200) {
                System.out.println("---msg->>>" + msg);
                // The payment screen receives the order number, a fixed price string of "120" and
                // a display name.
                Intent intent = new Intent(this, AuroraPayMethodActivity.class);
                intent.putExtra("or_id", itemss.getNumber());//订单编号
                intent.putExtra("ma_price", "120");
                intent.putExtra("name", "北极光报名");
                Log.e("TAG", "车型选择car_pce=====beijig====" + 120);
                startActivity(intent);
            } else {
                // Non-200 replies show the server's message field; if that field is absent,
                // getString throws and nothing is shown.
                String mes = j.getString("message");
                ToastUtil.showToast(this,mes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_shaixuan://报名信息填写
                Intent intent = new Intent(this, PersonalSignUpActivity.class);
                // Opens the personal sign-up screen with request code 110.
                startActivityForResult(intent,110);
                break;
            case R.id.iv_me_back:
                finish();
                break;
            case R.id.btn_signup:
                // Girl is tested first, so if both options were checked, sex becomes 2.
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
                studentName = edt_name_student.getText().toString();
                school = edt_school.getText().toString();
                age = edt_age.getText().toString();
                grade = edt_grade.getText().toString();
                // Checks run in a fixed order and only the first failure is toasted. Email and
                // grade are not checked and may be sent empty.
                if (name.isEmpty()) {//家长姓名
                    ToastUtil.showToast(this, "家长姓名不能为空");
                } else if (phone.isEmpty()) {
                    ToastUtil.showToast(this, "家长手机号不能为空");
                } else if (studentName.isEmpty()) {
                    ToastUtil.showToast(this, "学生姓名不能为空");
                } else if (school.isEmpty()) {
                    ToastUtil.showToast(this, "学校不能为空");
                } else if (age.isEmpty()) {
                    ToastUtil.showToast(this, "年龄不能为空");
                } else if (sex == 0) {
                    ToastUtil.showToast(this, "学生性别不能为空");
                } else {
                    // The network call waits for the user's confirmation in the dialog.
                    releaseDialog();
                }
                break;
        }
    }

    //弹出提示确认框
    private void releaseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("发布")
                .setMessage("信息填写完毕确认报名？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Sends the values captured when the button was pressed; edits made while
                        // the dialog is open are not included.
                        dataToNet();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            // Cancelling does nothing beyond closing the dialog, so the stored form values stay
            // until the next press.
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
            }
        }).create();
        // show() on the builder builds and displays the dialog.
        builder.show();
    }
}
