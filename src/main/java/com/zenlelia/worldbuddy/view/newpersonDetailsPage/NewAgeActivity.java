/*
 * Lets the user type an age and save it: tapping save with non-empty text returns it to the caller
 * under result code 2, posts it to the profile-update endpoint and closes the screen, while
 * tapping back just closes it. The screen reuses a single-field layout, gives it an age hint and
 * tints the status bar once the views are set. The post is fire-and-forget, and its success and
 * error callbacks only log.
 */
package com.zenlelia.worldbuddy.view.newpersonDetailsPage;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.zenlelia.worldbuddy.utils.MyUrl;

import java.util.HashMap;
import java.util.Map;

//年龄
public class NewAgeActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvSave;
    private EditText etNickname;
    private String u_type;
    private String token;
    /**
     * Created on the first save from the application context and kept in a static field, so every
     * instance of this screen shares one Volley queue, and the queue holds the application rather
     * than an activity.
     */
    private static RequestQueue ageRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    private void initView() {
        setContentView(R.layout.activity_ni_name);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvSave = (TextView) findViewById(R.id.tv_save);
        etNickname = (EditText) findViewById(R.id.et_nickname);
        etNickname.setHint("请输入年龄");
        setStatusColor(R.color.fyqlcss);
    }

    /**
     * On API 19 and above the window is first made translucent under the status bar, then the tint
     * manager paints the given color resource there; below 19 only the tint step runs.
     */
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
        // Changes to these params take effect when passed back to setAttributes; on ORs in the
        // translucent bit, off masks out only that bit, and other flags are left as they are.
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
        ivBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == ivBack) {
            finish();
        } else if (v == tvSave) {
            //保存
            String ni = etNickname.getText().toString();//先判断ni有没有输入内容
            // Empty text only shows a toast and keeps the screen open; otherwise the result is set
            // before finish, so the caller receives code 2 with the text under the key u_nickname.
            if (ni != null && !"".equals(ni)) {
                Intent intent = new Intent();
                intent.putExtra("u_nickname", ni);
                setResult(2, intent);
                sentDataToNet();//向服务器发送数据
                finish();
            } else {
                Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void sentDataToNet() {
        token = CacheUtils.getString(NewAgeActivity.this, "token");
        // The token goes both in the query string and, through getParams, in the POST body.
        String url = MyUrl.APPOINT_CHANGE_MESSAGE + "?token=" + token;
        if (ageRequestQueue == null) {
            ageRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("TAG", "年纪修改成功==" + s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("TAG", "年纪修改不成功==" + volleyError.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                u_type = CacheUtils.getString(NewAgeActivity.this, "u_type");
                token = CacheUtils.getString(NewAgeActivity.this, "token");
                String niName = etNickname.getText().toString();
                Map<String, String> map = new HashMap<>();
                map.put("u_type", u_type);
                map.put("token", token);
                map.put("u_age", niName);
                return map;
            }
        };
        ageRequestQueue.add(stringRequest);
    }
}
