/*
 * Lets the user change their passport entry and upload it. onCreate loads the layout, tints the
 * status bar and routes back and save clicks to onClick. A non-empty save returns the text to the
 * caller under the u_nickname extra with result code 2. It then queues a POST to the
 * profile-change endpoint and closes immediately. Volley sends the request in the background. The
 * body holds the cached token and the passport text, and the listeners only log the reply and stop
 * the queue.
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
 * 修改护照页面
 */
public class NewPassportActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvSave;
    /**
     * Holds the passport text; it is read on save for the result and again in getParams for the
     * request body.
     */
    private EditText etNickname;
    private String u_type;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be looked up before initListener attaches listeners to them.
        initView();
        initListener();
    }

    private void initView() {
        setContentView(R.layout.activity_new_passport);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvSave = (TextView) findViewById(R.id.tv_save);
        etNickname = (EditText) findViewById(R.id.et_nickname);

        setStatusColor(R.color.fyqlcss);
    }

    /**
     * On API 19 and above the status bar is first made translucent so the tint can show;
     * SystemBarTintManager then fills that area with the colour resource. Below 19 only the tint
     * calls run.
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
     * Flips a single window flag: OR sets the translucent-status bit and AND with its complement
     * clears it, leaving all other flags as they were. setAttributes applies the change.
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
        // The clicked view is matched by reference against the two stored views; any other view is
        // ignored.
        if (v == ivBack) {

            finish();
        } else if (v == tvSave) {

            String ni = etNickname.getText().toString();
            // An empty field shows a toast and keeps the screen open; any non-empty text, even
            // spaces, continues.
            if (ni != null && !"".equals(ni)) {

                Intent intent = new Intent();
                intent.putExtra("u_nickname", ni);
                // Set before finish() so the caller gets code 2 and the entered passport text
                // regardless of how the upload turns out.
                setResult(2, intent);

                sentDataToNet();//上传服务器
                // Closes without waiting for the network reply; the outcome is only logged.
                finish();
            } else {
                Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void sentDataToNet() {
        token = CacheUtils.getString(NewPassportActivity.this, "token");
        // The token goes in the query string here and again as a body field in getParams.
        String url = MyUrl.APPOINT_CHANGE_MESSAGE + "?token=" + token;
        // A fresh queue is made per save. The application context keeps it alive after this
        // activity finishes, until the reply arrives and the queue is stopped.
        final RequestQueue requestQueue = Volley.newRequestQueue(this.getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e("TAG", "修改护照成功==" + s);
                        // Stopping is needed because the queue was created just for this request
                        // and would otherwise keep its threads running.
                        requestQueue.stop();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("TAG", "修改护照不成功==" + volleyError.getMessage());
                requestQueue.stop();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                u_type = CacheUtils.getString(NewPassportActivity.this, "u_type");
                token = CacheUtils.getString(NewPassportActivity.this, "token");
                String passport = etNickname.getText().toString();

                Map<String, String> map = new HashMap<>();
                map.put("token", token);
                map.put("x_passport", passport);

                return map;
            }
        };
        requestQueue.add(stringRequest);
    }
}
