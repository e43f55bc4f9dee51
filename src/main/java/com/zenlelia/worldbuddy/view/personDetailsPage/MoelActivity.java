/*
 * Edits one member field from a single text box. Saving hands the text back to the caller as the
 * "u_nickname" extra with result code 2, posts it to the member-update endpoint as "x_passport",
 * and closes the screen. The back icon closes it with no result set. The request carries the
 * cached u_type and token in both the URL and the form body, uses its own queue that either
 * callback stops, and only logs the reply.
 */
package com.zenlelia.worldbuddy.view.personDetailsPage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import com.zenlelia.worldbuddy.utils.MyUrl;

import java.util.HashMap;
import java.util.Map;

public class MoelActivity extends Activity implements View.OnClickListener {
    private ImageView ivMoeBack;
    private TextView tvMoeSave;
    private EditText etMoe;
    /**
     * Cached user type and token, read again on each send; these fields keep only the last values
     * read.
     */
    private String u_type;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    private void initView() {
        setContentView(R.layout.activity_moel);
        ivMoeBack = (ImageView) findViewById(R.id.iv_moe_back);
        tvMoeSave = (TextView) findViewById(R.id.tv_moe_save);
        etMoe = (EditText) findViewById(R.id.et_moe);
        setStatusColor(R.color.fyqlcss);
    }
    //    设置状态栏
    public void setStatusColor(int color) {
        //4.4以上适配状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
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
        ivMoeBack.setOnClickListener(this);
        tvMoeSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity, so only the two registered views trigger an action.
        if (v == ivMoeBack) {
            finish();
        } else if (v == tvMoeSave) {
            String moel = etMoe.getText().toString();
            // Only empty text is rejected; the result extra and the request both carry the text
            // exactly as typed.
            if (moel == null || "".equals(moel)) {
                Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            } else {
                //新建意图
                Intent intent = new Intent();
                //携带数据
                intent.putExtra("u_nickname", moel);
                // The result is set before finish and whatever the network outcome, so the caller
                // receives the new value even if the update later fails.
                setResult(2, intent);
                sentDataToNet();
                //关闭当前界面
                finish();
            }
        }
    }

    private void sentDataToNet() {
//     u_type   String    必填    用户身份识别码
//        token   String  必必填       用户身份识别码
        u_type = CacheUtils.getString(MoelActivity.this, "u_type");
        token = CacheUtils.getString(MoelActivity.this, "token");
        // The values are appended as they are, without URL encoding, directly after
        // MyUrl.UPDATEMEMBER_URL.
        String url = MyUrl.UPDATEMEMBER_URL + "u_type=" + u_type + "&token=" + token ;

        // A fresh queue for each save, built on the application context. The callbacks stop it
        // once its only request finishes.
        final RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("TAG","修改昵称成功=="+s);
                requestQueue.stop();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("TAG","修改昵称不成功=="+volleyError.getMessage());
                requestQueue.stop();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                u_type = CacheUtils.getString(MoelActivity.this, "u_type");
                token = CacheUtils.getString(MoelActivity.this, "token");
                // The body reads the text box again when built. The text is sent under
                // "x_passport", while the result extra uses "u_nickname".
                String moelName = etMoe.getText().toString();
                Map<String,String> map = new HashMap<String, String>();
                map.put("u_type",u_type);
                map.put("token",token);
                map.put("x_passport",moelName);
                return map;
            }
        };
        requestQueue.add(stringRequest);

    }
}
