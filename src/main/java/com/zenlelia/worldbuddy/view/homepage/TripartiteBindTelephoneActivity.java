/*
 * Lets a user who signed in through a third-party account attach a mobile number to that account.
 * The account id and token arrive in the launching intent, and the number is checked locally
 * before anything is sent. One request asks the server for an SMS code, and a second posts the
 * number, the code and the account id to the bind endpoint. Both requests share one lazily built
 * Volley queue that is stopped in onDestroy. A successful code request starts a Handler countdown
 * that locks the get-code button, and a successful bind reports the registration to OpenInstall
 * and closes the screen.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fm.openinstall.OpenInstall;
import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.pay.MD5Utils;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.LogUtil;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zenlelia.worldbuddy.view.minePage.QuHaoActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class TripartiteBindTelephoneActivity extends AppCompatActivity implements View.OnClickListener {


    private ImageView ivRegisterBac;
    /**
     * 输入手机号
     */
    private EditText etRegisterPhone;
    /**
     * 输入验证码
     */
    private EditText etSend;
    /**
     * 获取验证码
     */
    private TextView tvGain;
    /**
     * 立即绑定
     */
    private TextView tvNowRegister;
    /**
     * 我们已阅读并同意
     */
    private TextView tvDeal;
    /**
     * phoneNum and verifyCode are refreshed by the code field's watcher and again on the bind
     * click, and the bind request's getParams reads them from these fields.
     */
    private String phoneNum;
    private String verifyCode;
    private boolean phone;
    private String userPhone;
    private String token;
    /**
     * Filled from JPush on each bind click and held in a static field, so its value outlives this
     * activity instance.
     */
    public static String registrationId;
    /**
     * Area-code digits: everything after the first '+' in the picker's result or in the area-code
     * label.
     */
    private String substring;
    /**
     * Account id from the launching intent, sent as u_id in the bind body, while the token goes
     * into the bind URL's query string.
     */
    private String u_id;
    private TextView tvQuhao;
    private ImageView imgQuhao;
    private RequestQueue mRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read once here and reused by every bind request made from this screen.
        u_id = getIntent().getStringExtra("u_id");
        token = getIntent().getStringExtra("token");
        initView();
        initListener();
    }

    /**
     * Creates the queue on first use only, so the code and bind requests share a single queue that
     * onDestroy can stop.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue exists only after a request has been sent, hence the null check; stopping it
        // halts its dispatch threads when the screen is destroyed.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }

    private void initView() {
        setContentView(R.layout.activity_tripartite_bind_telephone);
        ivRegisterBac = (ImageView) findViewById(R.id.iv_register_bac);
        etRegisterPhone = (EditText) findViewById(R.id.et_register_phone);
        etSend = (EditText) findViewById(R.id.et_send);
        tvGain = (TextView) findViewById(R.id.tv_gain);
        tvNowRegister = (TextView) findViewById(R.id.tv_now_register);
        tvDeal = (TextView) findViewById(R.id.tv_deal);
        tvQuhao = (TextView) findViewById(R.id.tv_quhao);
        imgQuhao = (ImageView) findViewById(R.id.img_quhao);
    }

    private void initListener() {
        ivRegisterBac.setOnClickListener(this);
        etRegisterPhone.setOnClickListener(this);
        etRegisterPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Switches the get-code button to its active look as soon as the phone field holds
                // any text; the number's format is checked only on click.
                userPhone = etRegisterPhone.getText().toString();
                if (!TextUtils.isEmpty(userPhone)) {
                    tvGain.setTextColor(Color.parseColor("#FFFFFF"));
                    tvGain.setBackgroundResource(R.drawable.yzm_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etSend.setOnClickListener(this);
        etSend.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The bind button takes its active background only when both the phone and code
                // fields are non-empty, checked on each change to the code field.
                phoneNum = etRegisterPhone.getText().toString();
                verifyCode = etSend.getText().toString();
                if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(verifyCode)) {
                    tvNowRegister.setBackgroundResource(R.drawable.img_login);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvGain.setOnClickListener(this);
        tvNowRegister.setOnClickListener(this);
        tvQuhao.setOnClickListener(this);
        imgQuhao.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the area-code picker launched with request code 1 that answers with
        // QuHaoActivity.RESULT_AREA_CODE. Its "code" extra is cut after the first '+', so "+44"
        // gives "44", shown as "+ 44". Without a '+', indexOf returns -1 and the whole string is
        // kept.
        if (requestCode == 1 & resultCode == QuHaoActivity.RESULT_AREA_CODE) {
            String code = data.getStringExtra("code");

            substring = code.substring(code.indexOf("+") + 1, code.length());
            tvQuhao.setText("+ " + substring);
            Log.e("TAG", "code---------" + substring);

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The label and the arrow icon both open the same picker with request code 1, which
            // matches the check in onActivityResult.
            case R.id.tv_quhao:
                Intent intent = new Intent(this, QuHaoActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.img_quhao:
                Intent intent1 = new Intent(this, QuHaoActivity.class);
                startActivityForResult(intent1, 1);
                break;
            case R.id.iv_register_bac:
                finish();
                break;
            case R.id.tv_gain:
                // The trimmed number is cached under "userPhone" before validation, so even a
                // rejected number is stored.
                userPhone = etRegisterPhone.getText().toString().trim();

                CacheUtils.putString(this, "userPhone", userPhone);
                String quHao = tvQuhao.getText().toString();
                // Strips the label back to bare digits, so "+ 44" becomes "44" after the trim.
                substring = quHao.substring(quHao.indexOf("+") + 1, quHao.length()).trim();
                LogUtil.e("电话号=" + userPhone);
                phone = isMobile(userPhone);
                Log.e("TAG", "1===");
                // A rejected number only shows a toast, and no request is sent.
                if (!phone) {
                    Toast.makeText(this, "电话号码格式不正确", Toast.LENGTH_SHORT).show();
                } else {
                    RequestQueue requestQueue = getRequestQueue();
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, MyUrl.PHONE_CODE_NEW, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            Log.e("TAG", "3=1111111==" + s);
                            // init parses the reply and starts the resend countdown on success.
                            init(s);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.e("TAG", "不成功==" + volleyError.getMessage());
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Log.e("TAG", "2===");
                            Map<String, String> map = new HashMap<>();
                            map.put("phone", userPhone);
                            // The sign is the MD5 of montageMobile's interleaved form of the
                            // number with a fixed suffix appended.
                            map.put("sign", MD5Utils.md5(montageMobile(userPhone) + "@#$%"));
                            Log.e("TAG", new Gson().toJson(map));
                            return map;
                        }
                    };

                    requestQueue.add(stringRequest);
                }
                break;
            case R.id.tv_now_register:
                phoneNum = etRegisterPhone.getText().toString().trim();
                verifyCode = etSend.getText().toString();

                //拿到极光的id
                registrationId = JPushInterface.getRegistrationID(getApplicationContext());

                Log.e("1099", "run:--------->registrationId： " + registrationId);
                boolean ismobile = isMobile(phoneNum);
                LogUtil.e("电话号=" + phoneNum);
                LogUtil.e("验证码=" + verifyCode);
                // The checks run in order: number format first, then an empty code. The bind
                // request is queued only when both pass.
                if (!ismobile) {
                    Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(verifyCode)) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    RequestQueue requestQueue2 = getRequestQueue();
                    // The token travels in the URL query string, while the number, code and
                    // account id go in the form body built by getParams.
                    StringRequest stringRequest2 = new StringRequest(Request.Method.POST, MyUrl.BIND_PHONE + "?token=" + token, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            Log.e("TAG", "绑定手机联网请求成功==" + s);
                            processData(s);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.e("TAG", "绑定手机联网不成功==" + volleyError.getMessage());
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> Params = new HashMap<>();
                            Params.put("u_phone", phoneNum);
                            Params.put("code", verifyCode);
                            Params.put("u_id", u_id);


                            return Params;
                        }
                    };

                    // Caching is off, so a repeated bind attempt always reaches the server.
                    stringRequest2.setShouldCache(false);//设置不缓存
                    requestQueue2.add(stringRequest2);
                }

                break;
        }

    }

    /**
     * A "code" equal to the string "200" means success: it shows a login prompt, reports the
     * registration to OpenInstall and finishes. Any other code shows the server's "message" text.
     * A reply that is not JSON or lacks these keys throws JSONException, which is only printed, so
     * the user sees nothing.
     */
    private void processData(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            String code = jsonObject.getString("code");
            if (code.equals("200")) {
                String data = jsonObject.getString("data");
                ToastUtil.showToast(this, "绑定成功，请登录");
                Log.e("TAG", "注册成功==" + s);
                // 上报注册事件
                OpenInstall.reportRegister();
                finish();
            } else {
                String message = jsonObject.getString("message");
                ToastUtil.showToast(this, message);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //验证手机号码是否合法
    private boolean isMobile(String phone) {
        // Accepts exactly 11 digits starting with 1, so "13812345678" passes while a 10-digit
        // "1381234567" or "+4413812345678" fails; the area code is not part of the check.
        Pattern p = Pattern.compile("^[1][0-9][0-9]{9}$");
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    /**
     * 对手机号码进行乱码处理
     */
    private String montageMobile(String mobile) {
        // Builds the string that is signed in the code request by following each character of the
        // number with the character at the same index in a fixed 18-entry table. An 11-digit
        // number that passed isMobile yields 22 characters and stays within the table.
        final char[] hexDigits = {'a', 'b', 'c', 'd', 'e', 'f', 'g',
                'h', 'i', 'j', 'k', 'a', 'b', 'c', 'd', 'e', 'f', 'g'};
        char[] mobile_char = mobile.toCharArray();
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < mobile_char.length; i++) {
            String mobileChar = String.valueOf(mobile_char[i]);
            String hexChar = String.valueOf(hexDigits[i]);
            result.append(mobileChar + hexChar);
        }
        return String.valueOf(result);
    }

    /**
     * Countdown state shared by init and the runnable: time starts at 59 and is reset to 59 when a
     * cycle ends.
     */
    int time = 59;
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick decrements first, so the first label shown is "58s后重发". The runnable then
            // re-posts itself every second. Once time reaches 0, it cancels that pending post,
            // restores the button text, resets time and re-enables the button.
            time--;
            tvGain.setText(time + "s后重发");
            handler.postDelayed(this, 1000);
            tvGain.setEnabled(false);
            if (time <= 0) {
                // Needed because postDelayed above has already queued the next tick; removing it
                // here is what ends the loop.
                handler.removeCallbacks(this);
                tvGain.setText("重新获取");
                time = 59;
                tvGain.setEnabled(true);
            }
        }
    };

    /**
     * A "code" of "200" starts the countdown and disables the button. Otherwise the method reads
     * "msg", which is this endpoint's error key unlike "message" on the bind reply, and shows a
     * generic failure toast. Malformed JSON or a missing key is caught and only printed.
     */
    private void init(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            String code = jsonObject.getString("code");
            if (code.equals("200")) {
                Toast.makeText(this, "发送成功 请稍候", Toast.LENGTH_SHORT).show();
                // A 1 ms delay runs the first tick on a later pass of the main looper rather than
                // inline.
                handler.postDelayed(runnable, 1);
                tvGain.setEnabled(false);
                Log.e("TAG", "获取验证码成功==" + s);
                String printTxtPath = getApplicationContext().getFilesDir().getAbsolutePath();
                Log.e("TAG", "获取打印路径==" + printTxtPath);
            } else {
                String mes = jsonObject.getString("msg");
                Log.e("TAG", "失败==" + mes);
                Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
