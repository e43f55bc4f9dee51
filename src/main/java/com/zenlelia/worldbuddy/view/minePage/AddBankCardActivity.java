/*
 * Adds a bank card in two steps: first an SMS code is requested for a phone number, then the card
 * details are posted to the server. The tv_gain click trims the phone number and takes the area
 * code from tvQuhao. For area code 86 it checks the number, then getYanzhengma sends a signed
 * Volley request, and init reads the reply and starts a countdown that locks the button. Text
 * watchers keep etPhone and etMima up to date. btn_sure checks the required fields, asks for
 * confirmation, and dataToNet posts everything with the cached token through OkHttpUtils. The
 * countdown Runnable shares the time field with the handler, and onDestroy removes it.
 */
package com.zenlelia.worldbuddy.view.minePage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.pay.MD5Utils;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.LogUtil;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBankCardActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText edt_name, edt_num, edt_zhihang;
    private ImageView iv_back;
    private LinearLayout ll_choice_bank;
    private Button btn_sure;
    private TextView edt_bank;
    private ImageView img_bank;
    /**
     * Countdown in seconds shown on tv_gain. The runnable lowers it by one each tick and puts it
     * back to 59 when it reaches 0.
     */
    int time = 59;
    /**
     * The first four are read from the inputs on btn_sure. etMima is set only by the code field's
     * text watcher, so it stays null until that field changes.
     */
    private String u_name, bankCode, bankName, etMima, zhihangName;

    private EditText etRegistPhone, etRegistYzm;
    /**
     * Written by both text watchers and, trimmed, by the tv_gain click. Read by the btn_sure
     * checks and by both network requests.
     */
    private String etPhone;
    private boolean phone;
    private TextView tvQuhao;
    private TextView tvGain;
    private LinearLayout llMeWx;
    private CheckBox meWx;
    private LinearLayout llMeWb;
    private CheckBox meWb;
    private LinearLayout llMeQq;
    private CheckBox meQq;
    private ImageView imgQuhao;
    /**
     * Area code digits taken from tvQuhao when tv_gain is clicked. getParams reads it later, when
     * Volley builds the request body.
     */
    private String substring;

    private TextView tv_know;
    /**
     * Created on first use in getYanzhengma and reused after that; onDestroy stops it only if it
     * was created.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        edt_bank = (TextView) findViewById(R.id.edt_bank);
        edt_bank.setOnClickListener(this);
        img_bank = (ImageView) findViewById(R.id.img_bank);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
        etRegistPhone = (EditText) findViewById(R.id.et_regist_phone);
        etRegistYzm = (EditText) findViewById(R.id.et_regist_yzm);
        imgQuhao = (ImageView) findViewById(R.id.img_quhao);

        tvGain = (TextView) findViewById(R.id.tv_gain);
        tvGain.setOnClickListener(this);
        tvQuhao = (TextView) findViewById(R.id.tv_quhao);
        tvQuhao.setOnClickListener(this);
        edt_num = (EditText) findViewById(R.id.edt_num);
        edt_zhihang = (EditText) findViewById(R.id.edt_zhihang);
        edt_name = (EditText) findViewById(R.id.edt_name);
        ll_choice_bank = (LinearLayout) findViewById(R.id.ll_choice_bank);
        ll_choice_bank.setOnClickListener(this);
        tv_know = (TextView) findViewById(R.id.tv_know);
        tv_know.setOnClickListener(this);
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick so the runnable does not touch tv_gain after the
        // activity is destroyed.
        handler.removeCallbacks(runnable);
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_choice_bank:
                //选择开户行
                showListDialog();

                break;
            case R.id.tv_know:
                //说明
                releaseDialogKnow();
                break;
            case R.id.tv_gain: {
                //获取验证码
                etPhone = etRegistPhone.getText().toString().trim();
                // The number is cached before it is validated, so an invalid number is stored too.
                CacheUtils.putString(this, "userPhone", etPhone);
                String s = tvQuhao.getText().toString();
                // 区号取 "+" 之后的部分
                substring = s.substring(s.indexOf("+") + 1, s.length()).trim();
                LogUtil.e("电话号=" + etPhone);
                // The format check runs only for area code 86. Any other code, even an empty one,
                // counts as a valid number.
                if (substring.equals("86")) {
                    phone = isMobile(etPhone);
                } else {
                    phone = true;
                }
                Log.e("TAG", "1===");
                if (!phone) {
                    Toast.makeText(this, "电话号码格式不正确", Toast.LENGTH_SHORT).show();
                    break;
                }
                getYanzhengma();
                break;
            }
            case R.id.btn_sure:
                u_name = edt_name.getText().toString();
                bankCode = edt_num.getText().toString();
                zhihangName = edt_zhihang.getText().toString();
                bankName = edt_bank.getText().toString();
                // The first empty field in this order gets a toast and stops the submit. The
                // branch name is never checked, so it may be sent empty. TextUtils.isEmpty also
                // treats the still-null etMima as empty.
                if (TextUtils.isEmpty(u_name)) {
                    System.out.println("--u_name->>" + u_name);
                    ToastUtil.showToast(this, "请填写姓名！");
                } else if (TextUtils.isEmpty(bankCode)) {
                    ToastUtil.showToast(this, "请银行卡号！");
                } else if (TextUtils.isEmpty(bankName)) {
                    ToastUtil.showToast(this, "请选择开户行！");
                } else if (TextUtils.isEmpty(etPhone)) {
                    ToastUtil.showToast(this, "请填写手机号！");
                } else if (TextUtils.isEmpty(etMima)) {
                    ToastUtil.showToast(this, "请输入验证码！");
                } else {
                    // Nothing is sent until the user confirms in this dialog.
                    releaseDialog();
                }
                break;
        }
    }

    private void releaseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("发布")
                .setMessage("信息填写完毕确认添加？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dataToNet();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .create();
        builder.show();
    }

    private void releaseDialogKnow() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("说明")
                .setMessage("提供开户行支行信息，可以提升到账时间？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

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
     * Posts the card form. The token comes from CacheUtils, and every other value comes from the
     * fields filled by the btn_sure click and the text watchers.
     */
    private void dataToNet() {
        String token = CacheUtils.getString(this, "token");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("u_name", u_name);
        map.put("code", bankCode);
        map.put("phone", etPhone);
        map.put("bank", bankName);
        map.put("bank_branch", zhihangName);
        map.put("phone_code", etMima);
        String url = MyUrl.ADD_CARD;
        Log.e("TAG", "添加银行卡--->" + url);
        OkHttpUtils.post().url(url).params(map)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "实名认证请求失败--->" + e.getMessage());
                ToastUtil.showToast(AddBankCardActivity.this, "添加失败");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // Only code 200 counts as success and closes the screen. Any other code, a
                    // JSON parse failure or a network error shows the same failure toast.
                    if (code == 200) {

                        ToastUtil.showToast(AddBankCardActivity.this, "提交成功");
                        finish();
                    } else {
                        ToastUtil.showToast(AddBankCardActivity.this, "添加失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(AddBankCardActivity.this, "添加失败");
                }
                Log.e("TAG", "上传时间请求成功-------添加银行卡 ------------>" + response);
            }
        });
    }

    private void showListDialog() {
        // The index which from the dialog points into this array, so the branches below must use
        // the same labels.
        final String[] items = {"招商银行", "兴业银行", "浦发银行", "中国银行", "中国建设银行", "中国工商银行", "民生银行", "中国农业银行", "中国交通银行"};
        android.support.v7.app.AlertDialog.Builder listDialog = new android.support.v7.app.AlertDialog.Builder(this);
        listDialog.setTitle("订单选择");
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which 下标从0开始
                if (items[which] == "招商银行") {
                    edt_bank.setText("招商银行");
                    img_bank.setBackgroundResource(R.drawable.gsyh_img);
                } else if (items[which] == "兴业银行") {
                    edt_bank.setText("兴业银行");
                    img_bank.setBackgroundResource(R.drawable.xyyh_img);
                } else if (items[which] == "浦发银行") {
                    edt_bank.setText("浦发银行");
                    img_bank.setBackgroundResource(R.drawable.pfyh_img);
                } else if (items[which] == "中国银行") {
                    edt_bank.setText("中国银行");
                    img_bank.setBackgroundResource(R.drawable.zgyh_img);
                } else if (items[which] == "中国建设银行") {
                    edt_bank.setText("中国建设银行");
                    img_bank.setBackgroundResource(R.drawable.jsyh_img);
                } else if (items[which] == "中国工商银行") {
                    edt_bank.setText("中国工商银行");
                    img_bank.setBackgroundResource(R.drawable.gsyh_img);
                } else if (items[which] == "民生银行") {
                    edt_bank.setText("民生银行");
                    img_bank.setBackgroundResource(R.drawable.msyh_img);
                } else if (items[which] == "中国农业银行") {
                    edt_bank.setText("中国农业银行");
                    img_bank.setBackgroundResource(R.drawable.nyyh_img);
                } else if (items[which] == "中国交通银行") {
                    edt_bank.setText("中国交通银行");
                    img_bank.setBackgroundResource(R.drawable.jtyh);
                }
            }
        });

        listDialog.show();
    }

    private void initListener() {
        etRegistPhone.setOnClickListener(this);
        // When the phone field becomes non-empty, tv_gain switches to its active colours. Clearing
        // the field does not switch them back.
        etRegistPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                etPhone = etRegistPhone.getText().toString();
                if (!TextUtils.isEmpty(etPhone)) {
                    tvGain.setTextColor(Color.parseColor("#FFFFFF"));
                    tvGain.setBackgroundResource(R.drawable.yzm_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etRegistPhone.setOnClickListener(this);

        etRegistYzm.setOnClickListener(this);
        imgQuhao.setOnClickListener(this);
        // Keeps etPhone and etMima in step with both fields. The empty if block has no effect.
        etRegistYzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                etPhone = etRegistPhone.getText().toString();
                etMima = etRegistYzm.getText().toString();
                if (!TextUtils.isEmpty(etPhone) && !TextUtils.isEmpty(etMima)) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        tvGain.setOnClickListener(this);
    }

    /**
     * 获取验证码
     */
    private void getYanzhengma() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, MyUrl.MESSAGE_CODE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("TAG", "3=1111111==" + response);

                //解析数据
                init(response);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "不成功==" + error.getMessage());
                Toast.makeText(AddBankCardActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Log.e("TAG", "2===");
                Map<String, String> map = new HashMap<>();
                map.put("phone", etPhone);
                // The sign is the MD5 of the phone interleaved with letters by montageMobile,
                // followed by a fixed suffix. The JSON logged below is built before areacode is
                // added, so areacode is missing from it.
                map.put("sign", MD5Utils.md5(montageMobile(etPhone) + "@#$%"));
                Gson gson = new Gson();
                String json = gson.toJson(map);
                Log.e("TAG", json);
                map.put("areacode", substring);
                return map;
            }
        };
        requestQueue.add(stringRequest);

    }

    /**
     * 动态获取验证码
     */
    private void init(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.getString("code");
            // getString returns the code as text, so a numeric 200 in the reply still matches
            // "200".
            if (code.equals("200")) {
                Toast.makeText(this, "发送成功 请稍候", Toast.LENGTH_SHORT).show();
                // Starts the countdown after 1 ms and disables tv_gain so no second code can be
                // requested while it runs.
                handler.postDelayed(runnable, 1);
                tvGain.setEnabled(false);
                Log.e("TAG", "获取验证码成功==" + response);
                String printTxtPath = getApplicationContext().getFilesDir().getAbsolutePath();
                Log.e("TAG", "获取打印路径==" + printTxtPath);
            } else {
                String mes = jsonObject.getString("message");
                Log.e("TAG", "失败==" + mes);
                Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick lowers the count and schedules the next one 1000 ms later. Starting from
            // 59, the first tick shows "58s后重发". When time reaches 0, removeCallbacks cancels the
            // tick just posted, the label is reset, time goes back to 59 and the button is enabled
            // again.
            time--;
            tvGain.setText(time + "s后重发");
            handler.postDelayed(this, 1000);
            tvGain.setEnabled(false);
            if (time <= 0) {
                handler.removeCallbacks(this);
                tvGain.setText("重新获取");
                time = 59;
                tvGain.setEnabled(true);
            }
        }
    };

    /**
     * 验证手机号码
     */
    private boolean isMobile(String mobile) {
        // Matches exactly 11 digits, the first of which must be 1.
        String regex = "^[1][0-9][0-9]{9}$"; // 验证手机号格式
        return Pattern.compile(regex).matcher(mobile).matches();
    }

    private String montageMobile(String mobile) {
        char[] hexDigits = {
                'a', 'b', 'c', 'd',
                'e', 'f', 'g', 'h',
                'i', 'j', 'k', 'a',
                'b', 'c', 'd', 'e',
                'f', 'g'};
        // Each phone character is followed by the letter at the same index in hexDigits, so "123"
        // becomes "1a2b3c". An 11-digit number uses the first 11 letters.
        char[] mobile_char = mobile.toCharArray();
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < mobile_char.length; i++) {
            String charStr = String.valueOf(mobile_char[i]);
            String hexStr = String.valueOf(hexDigits[i]);
            result.append(charStr + hexStr);
        }
        return String.valueOf(result);
    }

}
