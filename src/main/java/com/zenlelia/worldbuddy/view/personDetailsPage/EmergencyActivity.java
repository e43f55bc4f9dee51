/*
 * Edits the user's emergency contact. The save button sends the text field's content to the
 * member-update endpoint and closes the screen; the back icon closes it without sending. The
 * request carries u_type and token, read from CacheUtils, both in the URL query and in the form
 * body, with the text as "u_urgent". Each save builds its own request queue, which either callback
 * stops once the reply or error arrives, and the outcome is only logged.
 */
package com.zenlelia.worldbuddy.view.personDetailsPage;

import android.annotation.TargetApi;
import android.app.Activity;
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

public class EmergencyActivity extends Activity implements View.OnClickListener {
    private ImageView ivEmergencyBack;
    private TextView tvEmergencySave;
    private EditText etEmergency;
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
        setContentView(R.layout.activity_emergency);
        ivEmergencyBack = (ImageView) findViewById(R.id.iv_emergency_back);
        tvEmergencySave = (TextView) findViewById(R.id.tv_emergency_save);
        etEmergency = (EditText) findViewById(R.id.et_emergency);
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
        ivEmergencyBack.setOnClickListener(this);
        tvEmergencySave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity, so only the two registered views trigger an action.
        if (v==ivEmergencyBack){
            finish();
        }else if (v==tvEmergencySave){
            String emergency = etEmergency.getText().toString();
            // Only empty text is rejected; input made only of spaces is still sent.
            if (emergency==null||"".equals(emergency)){
                Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            }else {
                sentDataToNet();
                // The screen closes right after the request is queued, without waiting for the
                // reply, so the user sees no success or failure message.
                finish();
            }
        }

    }

    private void sentDataToNet() {
        //     u_type   String    必填    用户身份识别码
//        token   String  必必填       用户身份识别码
        u_type = CacheUtils.getString(EmergencyActivity.this, "u_type");
        token = CacheUtils.getString(EmergencyActivity.this, "token");
        // The values are appended as they are, without URL encoding, directly after
        // MyUrl.UPDATEMEMBER_URL.
        String url = MyUrl.UPDATEMEMBER_URL + "u_type=" + u_type + "&token=" + token ;

        // A fresh queue for each save, built on the application context. Stopping it in either
        // callback ends it once this single request is done.
        final RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("TAG","设置紧急联系人成功=="+s);
                requestQueue.stop();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("TAG","设置紧急联系人不成功=="+volleyError.getMessage());
                requestQueue.stop();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // getParams reads the cache and the field again when the body is built, so the
                // body carries the values at send time.
                u_type = CacheUtils.getString(EmergencyActivity.this, "u_type");
                token = CacheUtils.getString(EmergencyActivity.this, "token");
                String emergency = etEmergency.getText().toString();
                Map<String,String> map = new HashMap<String, String>();
                map.put("u_type",u_type);
                map.put("token",token);
                map.put("u_urgent",emergency);
                return map;
            }
        };
        requestQueue.add(stringRequest);

    }
}
