/*
 * Lets the user change their nickname and upload it. onCreate builds the layout, tints the status
 * bar, then wires the back and save views to onClick. A save with non-empty text returns the text
 * to the calling screen as the u_nickname extra with result code 2. It then queues a POST to the
 * profile-change endpoint and closes without waiting for the reply. The request runs on a one-off
 * Volley queue whose listeners only log the outcome and stop that queue. The token and user type
 * are read from CacheUtils at send time.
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
 * 修改昵称页面
 */
public class NewNiNameActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvSave;
    /**
     * Read twice: once on save for the result extra, and again by getParams when Volley builds the
     * request body.
     */
    private EditText etNickname;
    /**
     * u_type and token are refilled from CacheUtils on every send, so nothing stored by an earlier
     * call is relied on.
     */
    private String u_type;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run first, because initListener sets listeners on the views that initView
        // looks up.
        initView();
        initListener();
    }

    private void initView() {
        setContentView(R.layout.activity_ni_name);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvSave = (TextView) findViewById(R.id.tv_save);
        etNickname = (EditText) findViewById(R.id.et_nickname);

        setStatusColor(R.color.fyqlcss);
    }

    /**
     * Runs after setContentView so the window exists. On API 19 and above the status bar is made
     * translucent first, then SystemBarTintManager paints the colour resource in the status bar
     * area. On older versions only the tint calls run.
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
     * Changes only the translucent-status bit. With on true, flags |= bit keeps every other window
     * flag set; with false, flags &= ~bit clears just that bit. The altered attributes take effect
     * only once written back with setAttributes.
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

        ivBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by comparing the view reference with the stored fields, so any
        // other view does nothing.
        if (v == ivBack) {

            finish();
        } else if (v == tvSave) {

            String ni = etNickname.getText().toString();
            // toString gives an empty string for a blank field, so only empty input is rejected;
            // text made only of spaces still passes.
            if (ni != null && !"".equals(ni)) {

                Intent intent = new Intent();
                intent.putExtra("u_nickname", ni);
                // The result is set before finish(), so the caller receives code 2 and the new
                // nickname even while the upload is still in flight.
                setResult(2, intent);

                sentDataToNet();//上传服务器
                // finish() does not wait for the request, and a failed upload is only logged after
                // the caller already has the new value.
                finish();
            } else {
                Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void sentDataToNet() {

        token = CacheUtils.getString(NewNiNameActivity.this, "token");
        // The token is sent twice: in the query string here and as a form field from getParams.
        String url = MyUrl.APPOINT_CHANGE_MESSAGE + "?token=" + token;

        // Built on the application context so the queue is not tied to this activity, which
        // finishes right after the request is queued.
        final RequestQueue requestQueue = Volley.newRequestQueue(this.getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e("TAG", "修改昵称成功==" + s);
                        // The queue serves only this one request, so each listener stops it once
                        // the request ends.
                        requestQueue.stop();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("TAG", "修改昵称不成功==" + volleyError.getMessage());
                requestQueue.stop();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                u_type = CacheUtils.getString(NewNiNameActivity.this, "u_type");
                token = CacheUtils.getString(NewNiNameActivity.this, "token");

                String niName = etNickname.getText().toString();

                // Sent as the form fields u_type, token and u_nickname.
                Map<String, String> map = new HashMap<>();
                map.put("u_type", u_type);
                map.put("token", token);
                map.put("u_nickname", niName);

                return map;
            }
        };

        requestQueue.add(stringRequest);
    }
}
