/*
 * Lets the user change the account's phone number in two steps. Pressing the code button checks
 * the number in edNumPhone and caches it under "userPhone". It then posts that number with the
 * area code from tvQuhao to request an SMS code, and a success reply starts a countdown that keeps
 * the button disabled until it ends. Pressing save checks the inputs and compares the cached
 * number with userEdPhone; if they match, it posts both numbers, both area codes, the cached token
 * and the code. Save can only go ahead after a code has been requested since this activity was
 * created, because userEdPhone and substring are set by the code step, and the pickers feed the
 * area codes back through onActivityResult.
 */
package com.zenlelia.worldbuddy.view.personDetailsPage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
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

public class CallNumActivity extends Activity implements View.OnClickListener {

    private ImageView ivBackNum;
    private TextView tvSaveNum;
    private EditText edNumPhone;
    private EditText edNewNum;
    private TextView tvCodeNum;
    private EditText edCodeNewNum;
    private TextView tvQuhao;
    private TextView tvHao;
    private ImageView imgQuhao;
    private ImageView imgHao;
    /**
     * Number read from edCodeNewNum on save, checked by isMobile and sent as "phone".
     */
    private String oldNum;
    /**
     * Number from edNumPhone. It is set only when the code button is pressed, so save treats it as
     * missing until then.
     */
    private String userEdPhone;
    private String smsCode;
    /**
     * Seconds left in the resend countdown. runnable counts it down and sets it back to 59 when it
     * reaches 0.
     */
    int time = 59;
    /**
     * Area code for the SMS request and for "u_areacode" on save, taken from tvQuhao's label or
     * from the request-1 picker result.
     */
    private String substring;
    /**
     * Area code sent as "areacode" on save, taken from tvHao's label or from the request-2 picker
     * result.
     */
    private String subtring;
    private boolean phone;
    private boolean mobile;
    /**
     * Created lazily by getRequestQueue, shared by both requests and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending countdown tick, so runnable no longer updates tvCodeNum after the
        // activity is gone.
        handler.removeCallbacks(runnable);
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    private RequestQueue getRequestQueue() {
        // The queue is built once from the application context, and later requests reuse it
        // instead of starting a new queue each time.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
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

    //    设置状态栏
    public void setStatusColor(int color) {
        //4.4以上适配状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);

        }
        Log.e("TAG", "2");
        // With the status bar made translucent above, the tint manager fills the area behind it
        // with the given colour resource.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG", "3");
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG", "4");
        tintManager.setStatusBarTintResource(color);//通知栏所需颜色
        Log.e("TAG", "5");
    }

    /**
     * Sets or clears only the translucent-status bit and leaves the other window flags unchanged,
     * then writes the attributes back so the window applies them.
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
        switch (v.getId()) {
            case R.id.iv_back_num:
                //完成当前页面的显示
                finish();
                break;
            case R.id.tv_save_num:
                //获取用户输入的手机号和验证码
                oldNum = edCodeNewNum.getText().toString();
                smsCode = edNewNum.getText().toString();
                //判断电话是否输入正确
                boolean b = isMobile(oldNum);
                String userPhone = CacheUtils.getString(this, "userPhone");
//                判断用户输入的手机号码和已经填写的手机号是否相同
                if (TextUtils.isEmpty(oldNum)|| TextUtils.isEmpty(userEdPhone)||TextUtils.isEmpty(smsCode)){
                    Toast.makeText(this, "手机号和验证码输入不能为空！", Toast.LENGTH_SHORT).show();
                }else if(!b) {
                    Toast.makeText(this, "原手机号格式不正确", Toast.LENGTH_SHORT).show();
                }else {
                    // Within this class, the "userPhone" entry is written only by the code button,
                    // with the value of userEdPhone.
                    if(userPhone.equals(userEdPhone)){
                        getCodeFromNet();
                    }else {
                        Toast.makeText(this,"原手机号不正确",Toast.LENGTH_SHORT).show();
                    }
                }


                break;
            case R.id.tv_code_num:
                //网络请求数据
                //发送信息获取验证码
                //点击获取验证码后显示59秒后重发，59秒后显示重新获取
                userEdPhone = edNumPhone.getText().toString();
                String s = tvQuhao.getText().toString();
                // This keeps everything after the first "+", or the whole text if there is none.
                // The label is written as "+ " plus the code; the space is trimmed, so "+ 86"
                // yields "86".
                substring = s.substring(s.indexOf("+") + 1, s.length()).trim();
                CacheUtils.putString(this,"userPhone",userEdPhone);
                LogUtil.e("电话号="+userEdPhone);
//                    判断电话的格式是否正确
                phone= isMobile(userEdPhone);
                if(!phone){
                    Toast.makeText(this,"电话号码格式不正确",Toast.LENGTH_SHORT).show();
                }else {
                    //请求
                    RequestQueue requestQueue = getRequestQueue();
                    // The reply goes to init on the main thread. A network error is only logged,
                    // so the button stays enabled for another try.
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, MyUrl.GETSMSCODE_URL, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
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
                        protected Map<String, String> getParams() throws AuthFailureError {
                            // Sent as a form body: "phone" is the entered number and "areacode" is
                            // the code parsed from tvQuhao.
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("phone", userEdPhone);
                            map.put("areacode", substring);
                            return map;
                        }
                    };
                    requestQueue.add(stringRequest);
                }
                break;
            // tv_quhao and img_quhao both start the picker with request code 1, and tv_hao and
            // img_hao with 2; only that code decides which label the result updates.
            case R.id.tv_quhao:
                //新建意图切换到另外的Activity
                Intent intent = new Intent(CallNumActivity.this, QuHaoActivity.class);
                //跳转界面
                startActivityForResult(intent, 1);
                break;
            case R.id.img_quhao:
                Intent intent2 = new Intent(CallNumActivity.this, QuHaoActivity.class);
                //跳转界面
                startActivityForResult(intent2, 1);
                break;
            case R.id.tv_hao:
                //新建意图切换到另外的Activity
                Intent intent1 = new Intent(CallNumActivity.this, QuHaoActivity.class);
                //跳转界面
                startActivityForResult(intent1, 2);
                break;
            case R.id.img_hao:
                Intent intent4 = new Intent(CallNumActivity.this, QuHaoActivity.class);
                //跳转界面
                startActivityForResult(intent4, 2);
                break;


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 sets the new number's area code (tvQuhao, substring). Request 2 sets the
        // original number's area code (tvHao, subtring). Both expect result code 2 and a "code" extra.
        if (requestCode == 1 & resultCode == QuHaoActivity.RESULT_AREA_CODE) {

            // Unlike the label reads, this part is not trimmed. A "code" of "+86" gives "86" and
            // the label "+ 86"; a value without "+" is kept whole, because indexOf returns -1 and
            // the substring starts at 0.
            String code = data.getStringExtra("code");
            substring = code.substring(code.indexOf("+")+1,code.length());
            tvQuhao.setText("+ " + substring);
            Log.e("TAG", "code---------" + substring);
        } else if (requestCode == 2 & resultCode == QuHaoActivity.RESULT_AREA_CODE) {
            String code = data.getStringExtra("code");
            subtring = code.substring(code.indexOf("+")+1,code.length());
            tvHao.setText("+ " + subtring);
            Log.e("TAG", "code---------" + subtring);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The body maps the original number's area code to "areacode", the new one's to "u_areacode", oldNum to "phone",
     * userEdPhone to "u_phone" and smsCode to "code".
     */
    private void getCodeFromNet() {
        //获取原手机号的区号
        String s = tvHao.getText().toString();
        // This re-reads the original number's area code from the label, overriding the value set in
        // onActivityResult. The space is trimmed, as in the label read.
        subtring = s.substring(s.indexOf("+")+1,s.length()).trim();
        // Reuses the shared queue; the reply to this request decides whether the screen closes.
        RequestQueue requestQueue = getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, MyUrl.UPDETAPHONE, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("TAG", "修改手机号===" + s);

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Success is read from "msg" being "200", not from a "code" field as in init.
                    // Any other msg is shown to the user unchanged.
                    String code = jsonObject.getString("msg");
                    if (code.equals("200")) {
                        Toast.makeText(CallNumActivity.this, "修改手机号成功", Toast.LENGTH_SHORT).show();
                        // The screen closes only on success, so on failure the user stays to
                        // correct the input. A reply that is not valid JSON is only printed, with
                        // no toast.
                        finish();
                    } else {
                        String mes = jsonObject.getString("msg");
                        Toast.makeText(CallNumActivity.this, mes, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("TAG", "修改手机号不成功==" + volleyError.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The token is read from the cache when the body is built.
                String token = CacheUtils.getString(CallNumActivity.this, "token");
                Map<String, String> map = new HashMap<String, String>();
                map.put("areacode", subtring);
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

    //标识符是否合法
    private boolean isMobile(String mobiles){
        String telRegex = "[1][34578]\\d{9}";//"[1]"代表第1位为数字1，"[34578]"代表第二位可以为3、4、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        // Null or empty input returns false before matching. matches() must cover the whole
        // string, so "13000000000" passes, while a 12-digit number or one starting "12" fails.
        if (TextUtils.isEmpty(mobiles))return false;
        else return mobiles.matches(telRegex);
    }

    private void init(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            String va = jsonObject.getString("code");
            // The SMS service reports success with code "000000". Any other code shows the
            // server's msg and leaves the button enabled.
            if (va.equals("000000")) {
                Toast.makeText(this, "发送成功 请稍候", Toast.LENGTH_SHORT).show();
                // The first tick runs after 1 ms, so the label changes almost at once. Disabling
                // the button blocks further requests while the countdown runs.
                handler.postDelayed(runnable, 1);
                tvCodeNum.setEnabled(false);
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

    /**
     * Created on the main thread with the activity, so its posted ticks run on the main looper and
     * may update views.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Trace: the first tick turns 59 into 58 and shows "58s后重发". Ticks repeat each second
            // until the 59th sets time to 0, about 58 s after the start, and the label is then
            // reset.
            time--;
            tvCodeNum.setText(time + "s后重发");
            handler.postDelayed(this, 1000);
            tvCodeNum.setEnabled(false);//启动按钮不可点击
            if (time <= 0) {

                // The tick posted above is still pending, so removing it here is what stops the
                // loop; time returns to 59 for the next request.
                handler.removeCallbacks(this);
                tvCodeNum.setText("重新获取");
                time = 59;
                tvCodeNum.setEnabled(true);
            }
        }
    };
}
