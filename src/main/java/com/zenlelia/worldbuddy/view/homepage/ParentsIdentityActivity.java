/*
 * Final step of the selection. It takes u_sex, u_type, birthday and Identity from the intent and
 * lets the user tap one of two buttons that set u_Identity to 5 or 6. "Enter" then posts all of
 * them, with the cached token, to MyUrl.USER_INFO. Only a JSON reply with code 200 shows a
 * confirmation toast, sets result code 14 and closes the screen. Any other reply, a parse failure
 * or a network error leaves the screen open without feedback.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class ParentsIdentityActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btn_senior,btn_undergraduate,btn_enter;
    /**
     * Identity holds the string chosen on the previous screen and is sent unchanged; it is
     * separate from u_Identity, which is chosen here.
     */
    private String u_sex,u_type,birthday,Identity;
    /**
     * 0 means no choice yet, and it keeps btn_enter from calling dataToNet.
     */
    private int u_Identity = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parents_identity);
        u_sex = getIntent().getStringExtra("u_sex");
        u_type = getIntent().getStringExtra("u_type");
        birthday = getIntent().getStringExtra("birthday");
        System.out.println("--birthday-->>"+birthday);
        Identity = getIntent().getStringExtra("Identity");

        btn_senior = findViewById(R.id.btn_senior);
        btn_senior.setOnClickListener(this);
        btn_undergraduate = findViewById(R.id.btn_undergraduate);
        btn_undergraduate.setOnClickListener(this);
        btn_enter = findViewById(R.id.btn_enter);
        btn_enter.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_senior:
                u_Identity = 5;
                // startChoice greys both buttons before the clicked one is highlighted; reversing
                // the order would undo the highlight.
                startChoice();
                btn_senior.setBackgroundResource(R.color.black6);
                btn_senior.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.btn_undergraduate:
                u_Identity = 6;
                startChoice();
                btn_undergraduate.setBackgroundResource(R.color.black6);
                btn_undergraduate.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.btn_enter:
                if (u_Identity!=0) {
                    dataToNet();
                }else {
                    ToastUtil.showToast(this,"请选择身份！");
                }
                break;
            default:
                break;
        }
    }
    public void startChoice() {
        btn_senior.setBackgroundResource(R.color.color_eds);
        btn_senior.setTextColor(Color.parseColor("#a5a5a5"));
        btn_undergraduate.setBackgroundResource(R.color.color_eds);
        btn_undergraduate.setTextColor(Color.parseColor("#a5a5a5"));
    }

    private void dataToNet() {
        // The token comes from local cache and is sent as a form field along with the other
        // values.
        String token = CacheUtils.getString(this,"token");

        Map<String, String> map = new HashMap<>();
        map.put("token",token);
        map.put("u_sex",u_sex);//    1：男  2：女
        map.put("u_type",u_type);
        map.put("Identity",Identity);
        // Converted to a string because the params map holds only strings, e.g. 6 becomes "6".
        map.put("u_Identity",u_Identity+"");

        map.put("birthday",birthday);

        String url = MyUrl.USER_INFO;
        Log.e("TAG", "用户首次登陆数据获取--->" + url);

        OkHttpUtils
                .post()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            // code is read with getInt, so a missing or non-numeric code throws
                            // and lands in the catch below, which only prints the stack trace.
                            if (code==200){
                                ToastUtil.showToast(ParentsIdentityActivity.this,"身份填写成功");
                                // Result code 14 reaches the activity that started the flow,
                                // because the previous screen forwarded its result slot here.
                                setResult(14);
                                finish();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // Runs after the try for every response, whether or not it succeeded.
                        Log.e("TAG", "上传时间请求成功-------用户首次登陆数据获取------------>" + response);

                    }
                });
    }
}
