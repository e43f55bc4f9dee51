/*
 * Lets the user change their school and upload it. onCreate loads a layout with its own back, save
 * and input ids, tints the status bar and wires clicks to onClick. A non-empty save returns the
 * text to the caller as the x_school extra with result code 2. It then queues a POST to the
 * profile-change endpoint and finishes without waiting. The body carries the cached token and the
 * school text. The listeners log the reply and stop the queue made for that one request.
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

/**
 * 修改学校页面
 */
public class NewSchoolActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBackSch;
    private TextView tvSaveSch;
    /**
     * Holds the school text; read on save for the result extra and again in getParams for the
     * body.
     */
    private EditText etSchool;
    private String u_type;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        // Must follow initView, because the listeners go on views found there.
        initListener();
    }

    private void initView() {
        setContentView(R.layout.activity_plte);

        ivBackSch = (ImageView) findViewById(R.id.iv_back_sch);
        tvSaveSch = (TextView) findViewById(R.id.tv_save_sch);
        etSchool = (EditText) findViewById(R.id.et_school);

        setStatusColor(R.color.fyqlcss);
    }

    /**
     * On API 19 and above the status bar is turned translucent first so the tint drawn by
     * SystemBarTintManager shows through. The tint is then enabled with the colour resource.
     */
    public void setStatusColor(int color) {
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        Log.e("TAG", "2");
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG", "3");
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG", "4");
        tintManager.setStatusBarTintResource(color);
        Log.e("TAG", "5");
    }

    /**
     * Sets or clears only the translucent-status bit. OR with the bit turns it on, and AND with
     * its complement turns it off, so other window flags are kept. The result is written back with
     * setAttributes.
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

        ivBackSch.setOnClickListener(this);
        tvSaveSch.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by reference; only the back and save views do anything.
        if (v == ivBackSch) {

            finish();
        } else if (v == tvSaveSch) {

            String plte = etSchool.getText().toString();
            // An empty field shows the toast and stays on screen; any non-empty text, spaces
            // included, is saved.
            if (plte != null && !"".equals(plte)) {
                Intent intent = new Intent();
                intent.putExtra("x_school", plte);
                // Set before finish() so the caller gets code 2 and the x_school value before the
                // upload has finished.
                setResult(2, intent);

                sentDataToNet();//上传服务器
                // The screen closes straight away while Volley is still sending; a failure is only
                // logged.
                finish();
            } else {
                Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void sentDataToNet() {
        token = CacheUtils.getString(NewSchoolActivity.this, "token");
        // The token appears in the query string here and again as a body field from getParams.
        String url = MyUrl.APPOINT_CHANGE_MESSAGE + "?token=" + token;
        // A new queue is made on every save and stopped once its request ends. The application
        // context lets it run after this activity finishes.
        final RequestQueue requestQueue = Volley.newRequestQueue(this.getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e("TAG", "修改学校成功==" + s);
                        // Both listeners stop the queue, which was created only for this request.
                        requestQueue.stop();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("TAG", "修改学校不成功==" + volleyError.getMessage());
                requestQueue.stop();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                u_type = CacheUtils.getString(NewSchoolActivity.this, "u_type");
                token = CacheUtils.getString(NewSchoolActivity.this, "token");
                String eSchool = etSchool.getText().toString();
                System.out.println("----eSchool->>" + eSchool);

                Map<String, String> map = new HashMap<>();
                map.put("token", token);
                map.put("school", eSchool);

                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

}
