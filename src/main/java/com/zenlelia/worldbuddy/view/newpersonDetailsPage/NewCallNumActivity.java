/*
 * Changes the account phone number in two steps. Tapping the code button checks the number in the
 * first field, caches it and posts it with its area code to request an SMS code; a success reply
 * starts a countdown on that button. Tapping save checks the other number field and the code, then
 * posts both numbers, both area codes, the code and the cached token to the update endpoint,
 * closing the screen on success. Both area-code labels are set from a picker opened with request
 * codes 1 and 2. The numbers and codes pass between the handlers and the requests through instance
 * fields.
 */
package com.zenlelia.worldbuddy.view.newpersonDetailsPage;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.LogUtil;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.minePage.QuHaoActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//电话号码
public class NewCallNumActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBackNum;
    private TextView tvSaveNum;
    private EditText edNumPhone;
    private boolean mobile;
    private EditText edNewNum;
    private TextView tvCodeNum;
    private EditText edCodeNewNum;
    private String smsCode;
    /**
     * Set only when the code button is tapped, from ed_num_phone, so it stays empty until a code
     * has been requested.
     */
    private String userEdPhone;
    /**
     * Digits of the area code, without the plus, for the number sent with the SMS request; set
     * from the tv_quhao label at code time or from the picker result for request 1, and sent as
     * u_areacode on save.
     */
    private String substring;
    /**
     * Read on save from ed_code_newNum and sent as phone; it is the value that isMobile checks on
     * save.
     */
    private String oldNum;
    /**
     * Digits of the area code shown on tv_hao, set from the picker result for request 2 and
     * re-read from the label before each update request, where it is sent as areacode.
     */
    private String subtring1;
    private boolean phone;
    private TextView tvQuhao;
    private ImageView imgQuhao;
    private TextView tvHao;
    private ImageView imgHao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // The countdown runnable reposts itself every second, so it is removed here before the
        // views it updates are gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private void initView() {
        setContentView(R.layout.activity_call_num);
        ivBackNum = (ImageView) findViewById(R.id.iv_back_num);
        tvSaveNum = (TextView) findViewById(R.id.tv_save_num);
        edNumPhone = (EditText) findViewById(R.id.ed_num_phone);
        edNewNum = (EditText) findViewById(R.id.ed_new_num);
        tvCodeNum = (TextView) findViewById(R.id.tv_code_num);
        edCodeNewNum = (EditText) findViewById(R.id.ed_code_newNum);
        tvQuhao = (TextView) findViewById(R.id.tv_quhao);
        imgQuhao = (ImageView) findViewById(R.id.img_quhao);
        tvHao = (TextView) findViewById(R.id.tv_hao);
        imgHao = (ImageView) findViewById(R.id.img_hao);
        setStatusColor(R.color.fyqlcss);
    }

    public void setStatusColor(int color) {
        //4.4 以后,且面向4.4 开发的App 有沉浸状态栏需求时
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        Log.e("TAG", "2");
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG", "3");
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG", "4");
        tintManager.setStatusBarTintResource(color);//通知栏所需颜色
        Log.e("TAG", "5");
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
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

    private void initListener() {
        ivBackNum.setOnClickListener(this);
        tvSaveNum.setOnClickListener(this);
        tvCodeNum.setOnClickListener(this);
        tvQuhao.setOnClickListener(this);
        imgQuhao.setOnClickListener(this);
        tvHao.setOnClickListener(this);
        imgHao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id; the label and arrow for each area code open the same picker
        // with the same request code, which onActivityResult uses to pick the label to update.
        switch (v.getId()) {
            case R.id.tv_quhao:
                Intent intent = new Intent(this, QuHaoActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.img_quhao:
                Intent intent7 = new Intent(this, QuHaoActivity.class);
                startActivityForResult(intent7, 1);
                break;
            case R.id.iv_back_num:
                finish();
                break;
            case R.id.tv_save_num:
                //保存
                oldNum = edCodeNewNum.getText().toString();//原手机号
                smsCode = edNewNum.getText().toString();//验证码
                boolean isMobile = isMobile(oldNum);
                String userPhone = CacheUtils.getString(NewCallNumActivity.this, "userPhone");

                // All three must be non-empty; because userEdPhone is only set by the code button,
                // saving before requesting a code shows this toast.
                if (TextUtils.isEmpty(oldNum) || TextUtils.isEmpty(userEdPhone) || TextUtils.isEmpty(smsCode)) {
                    Toast.makeText(NewCallNumActivity.this, "手机号和验证码输入不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The format check applies to oldNum, while the match check compares the number
                // cached at code time with userEdPhone; the update is sent only when both pass.
                if (isMobile) {
                    if (userPhone.equals(userEdPhone)) {
                        getCodeFromNet();//提交修改手机号
                    } else {
                        Toast.makeText(NewCallNumActivity.this, "原手机号不正确", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    Toast.makeText(NewCallNumActivity.this, "原手机号格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case R.id.tv_code_num:
                userEdPhone = edNumPhone.getText().toString();//获取输入的电话号码
                String substring0 = tvQuhao.getText().toString();
                // Drops everything up to and including the plus sign and the space after it: the
                // label "+ 86" gives "86". With no plus the whole text is kept.
                substring = substring0.substring(substring0.indexOf("+") + 1, substring0.length()).trim();
                // Cached before validation, so even a rejected number overwrites the stored
                // userPhone.
                CacheUtils.putString(NewCallNumActivity.this, "userPhone", userEdPhone);
                LogUtil.e("电话号=" + userEdPhone);
                //验证是否合法的手机号码，
                phone = isMobile(userEdPhone);
                if (!phone) {
                    Toast.makeText(NewCallNumActivity.this, "电话号码格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The body carries the typed number and the area code digits, for example phone
                // 13812345678 with areacode 86, read from the fields when Volley builds the
                // request.
                RequestQueue requestQueue = getRequestQueue();
                StringRequest stringRequest = new StringRequest(Request.Method.POST, MyUrl.GETSMSCODE_URL, new Response.Listener<String>() {//post为url请求
                    @Override
                    public void onResponse(String s) {
                        // init parses the reply and starts the countdown only when it holds the
                        // success code.
                        init(s);
                        Log.e("TAG", "成功==" + s);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("TAG", "不成功==" + volleyError.getMessage());
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<>();
                        map.put("phone", userEdPhone);
                        map.put("areacode", substring);
                        return map;
                    }
                };
                requestQueue.add(stringRequest);
                break;
            case R.id.tv_hao:
                Intent intent1 = new Intent(this, QuHaoActivity.class);
                startActivityForResult(intent1, 2);
                break;
            case R.id.img_hao:
                Intent intent2 = new Intent(this, QuHaoActivity.class);
                startActivityForResult(intent2, 2);
                break;
        }
    }

    /**
     * Countdown seconds; the first run decrements before drawing, so the label starts at 58s and
     * drops by one each second.
     */
    int time = 59;
    Handler handler = new Handler();
    /**
     * Each run decrements the count, shows the remaining seconds, reposts itself one second later
     * and keeps the button disabled; when the count reaches zero it sets the retry text, resets
     * the count to 59 and re-enables the button.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            time--;
            tvCodeNum.setText(time + "s后重发");
            handler.postDelayed(this, 1000);
            tvCodeNum.setEnabled(false);
            if (time <= 0) {
                handler.removeMessages(0);
                tvCodeNum.setText("重新获取");
                time = 59;
                tvCodeNum.setEnabled(true);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //通过这个找到startactivityforResult（）调用的
        if (requestCode == 1 & resultCode == QuHaoActivity.RESULT_AREA_CODE) {
            String code = data.getStringExtra("code");
            String substring0 = code.substring(code.indexOf("+") + 1, code.length());
            substring = substring0;
            tvQuhao.setText("+ " + substring);
            Log.e("TAG", "code---------" + substring);
        } else if (requestCode == 2 & resultCode == QuHaoActivity.RESULT_AREA_CODE) {
            String code = data.getStringExtra("code");
            String substring0 = code.substring(code.indexOf("+") + 1, code.length());
            subtring1 = substring0;
            tvHao.setText("+ " + subtring1);
            Log.e("TAG", "code---------" + subtring1);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //提交修改手机号
    private void getCodeFromNet() {
        // The update area code is re-read from its label each time, with the plus dropped and the
        // space trimmed, so + 86 becomes 86.
        String substring0 = tvHao.getText().toString();
        subtring1 = substring0.substring(substring0.indexOf("+") + 1, substring0.length()).trim();
        RequestQueue requestQueue = getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, MyUrl.UPDETAPHONE, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("TAG", "修改手机号===" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("msg");
                    // Success is decided by the msg field equalling 200; any other msg text is
                    // shown to the user as it is.
                    if (result.equals("200")) {
                        Toast.makeText(NewCallNumActivity.this, "修改手机号成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        String mes = jsonObject.getString("msg");
                        Toast.makeText(NewCallNumActivity.this, mes, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A response that is not JSON or lacks msg ends here, and the user is told
                    // the change failed.
                    e.printStackTrace();
                    Toast.makeText(NewCallNumActivity.this, "修改手机号失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("TAG", "修改手机号不成功==" + volleyError.getMessage());
                Toast.makeText(NewCallNumActivity.this, "修改手机号失败", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                String token = CacheUtils.getString(NewCallNumActivity.this, "token");
                Map<String, String> map = new HashMap<>();
                map.put("areacode", subtring1);
                map.put("u_areacode", substring);
                map.put("token", token);
                map.put("phone", oldNum);
                map.put("u_phone", userEdPhone);
                map.put("code", smsCode);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * One queue for all instances, created from the application context on first use by either
     * request.
     */
    private static RequestQueue sRequestQueue;

    private RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sRequestQueue;
    }

    /**
     * Accepts only 11-digit strings that start with 1 and whose second digit is 3, 4, 5, 7 or 8;
     * for example 13812345678 passes, while 12812345678 and 1381234567 fail. Empty or null input
     * returns false before matching.
     */
    private boolean isMobile(String userPhone) {
        String telRegex = "[1][34578]\\d{9}";//"[1]"代表第1位为数字1，"[34578]"代表第二位可以为3、4、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        if (TextUtils.isEmpty(userPhone)) return false;
        else return userPhone.matches(telRegex);
    }

    /**
     * Parses the SMS reply: a code field of 000000 shows a success toast, starts the countdown
     * almost at once and disables the button, while any other code shows the reply's msg. Invalid
     * JSON or a missing field is only printed.
     */
    private void init(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            String result = jsonObject.getString("code");
            if (result.equals("000000")) {
                Toast.makeText(this, "发送成功 请稍候", Toast.LENGTH_SHORT).show();
                handler.postDelayed(runnable, 1);
                tvCodeNum.setEnabled(false);//防止频繁点击
                Log.e("TAG", "获取验证码成功==" + s);
            } else {
                String mes = jsonObject.getString("msg");
                Log.e("TAG", "失败==" + mes);
                Toast.makeText(this, mes, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
