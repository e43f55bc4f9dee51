/*
 * Shows one editable field, saved by a button. A non-empty value is sent back to the caller as
 * "x_grade" with result code 2 and posted to the member-update address without waiting for a
 * reply, and the activity finishes straight away. onCreate lays out the views, applies the status
 * bar tint, then routes both clickable views through onClick. The response or error only goes to
 * the log.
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

public class VingActivity extends Activity implements View.OnClickListener {
    private ImageView ivBackClass;
    private TextView tvSaveClass;
    private EditText etClass;
    /**
     * Set in sentDataToNet and set again in getParams, so it ends up holding the value from the
     * latest cache read.
     */
    private String u_type;
    private String token;
    /**
     * Static, so one queue per class serves every instance of this screen. It is built from the
     * application context rather than the activity.
     */
    private static RequestQueue sRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initView has to come first, because the listeners are attached to the views it finds.
        initListener();
    }

    // UI对象实例化
    private void initView() {
        setContentView(R.layout.activity_ving);

        ivBackClass = (ImageView) findViewById(R.id.iv_back_class);
        tvSaveClass = (TextView) findViewById(R.id.tv_save_class);
        etClass = (EditText) findViewById(R.id.et_class);
        setStatusColor(R.color.fyqlcss);
    }
    public void setStatusColor(int color){
        //需要安卓版本号4.4以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Skipped below 4.4; the tint manager below is still created and enabled there.
            setTranslucentStatus(true);
        }
        Log.e("TAG","2");
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG","3");
        // enable status bar tint 是否设置标签可用
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG","4");
        // set a custom tint color for status bar 设置状态栏的颜色
        tintManager.setStatusBarTintResource(color);
        Log.e("TAG","5");
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG","6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            // AND with the complement clears only this bit; for example, flags 0b0110 with bit
            // 0b0100 become 0b0010.
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    // 监听
    private void initListener() {
        ivBackClass.setOnClickListener(this);
        tvSaveClass.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == ivBackClass){
            // Finishing here sets no result, so the caller gets RESULT_CANCELED.
            finish();
        }else if (view == tvSaveClass){
            String grade = etClass.getText().toString();
            // Only the empty string is refused; whitespace-only text is accepted and sent.
            if(grade != null && !"".equals(grade)){
                Intent intent = new Intent();
                intent.putExtra("x_grade",grade);
                // The caller receives result code 2 with the text under "x_grade", whether or not
                // the upload below succeeds.
                setResult(2,intent);

                sentDataToNet();

                finish();
            }else{
                Toast.makeText(this,"请输入内容",Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void sentDataToNet() {
        // u_type and token are read from the cache here, before the address is built.
        u_type = CacheUtils.getString(VingActivity.this,"u_type");
        token = CacheUtils.getString(VingActivity.this,"token");
        String gradeUrl = MyUrl.UPDATEMEMBER_URL + "u_type=" + u_type + "&token=" + token ;


                // One queue is created on first save and reused afterwards.
                if (sRequestQueue == null) {
                    sRequestQueue = Volley.newRequestQueue(getApplicationContext());
                }
        // POST whose two listeners only log the outcome; no retry or user message follows a
        // failure.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                gradeUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG","修改昵称成功=="+response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("TAG","修改昵称不成功=="+volleyError.getMessage());
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams() {
                u_type = CacheUtils.getString(VingActivity.this,"u_type");
                token = CacheUtils.getString(VingActivity.this,"token");
                String grade = etClass.getText().toString();
                // 把请求参数填充到map里
                Map<String, String> map = new HashMap<String, String>();
                map.put("u_type",u_type);
                map.put("token",token);
                map.put("x_grade",grade);
                return map;
            }
        };
        // Hands the request to the shared queue and returns at once; finish in onClick does not
        // wait for it.
        sRequestQueue.add(stringRequest);
    }

}
