/*
 * Lets the user change their signature and upload it. onCreate loads the signature layout, tints
 * the status bar and sends back and save clicks to onClick. A non-empty save returns the text to
 * the caller as the u_nickname extra with result code 2. It then queues a POST to the
 * profile-change endpoint and finishes at once. The body holds the cached user type, the token and
 * the text under u_autograph. The Volley listeners log the reply and stop the queue made for that
 * request.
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
 * 修改签名页面
 */
public class NewSignureActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBackSig;
    private TextView tvSaveSig;
    /**
     * Holds the signature text; read on save for the result and again in getParams for the request
     * body.
     */
    private EditText etSig;
    private String u_type;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        // initView runs first so the views exist before listeners are set on them.
        initListener();
    }

    private void initView() {
        setContentView(R.layout.activity_signure);

        ivBackSig = (ImageView) findViewById(R.id.iv_back_sig);
        tvSaveSig = (TextView) findViewById(R.id.tv_save_sig);
        etSig = (EditText) findViewById(R.id.et_sig);

        setStatusColor(R.color.fyqlcss);
    }

    /**
     * On API 19 and above the status bar is first made translucent so SystemBarTintManager's tint
     * shows behind it. The manager is then enabled and given the colour resource.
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
     * Only the translucent-status flag changes: OR sets it and AND with the complement clears it,
     * leaving every other flag intact. Nothing takes effect until setAttributes is called.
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

        ivBackSig.setOnClickListener(this);
        tvSaveSig.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference; clicks from other views are ignored.
        if (v == ivBackSig) {

            finish();
        } else if (v == tvSaveSig) {

            String ni = etSig.getText().toString();
            // A blank field shows the toast and keeps the screen open; only empty input is
            // refused.
            if (ni != null && !"".equals(ni)) {

                Intent intent = new Intent();
                intent.putExtra("u_nickname", ni);
                // The signature text is returned under the u_nickname key with result code 2, and
                // it is set before finish() so the caller receives it.
                setResult(2, intent);

                sentDataToNet();//上传服务器
                // Finishes without waiting for the upload, whose success or failure is only
                // logged.
                finish();
            } else {
                Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void sentDataToNet() {
        token = CacheUtils.getString(NewSignureActivity.this, "token");
        // The token is sent in the query string here and again as a form field from getParams.
        String url = MyUrl.APPOINT_CHANGE_MESSAGE + "?token=" + token;
        // A new queue is made per save. The application context keeps it running after this
        // activity is gone, until the reply arrives.
        final RequestQueue requestQueue = Volley.newRequestQueue(this.getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e("TAG", "修改昵称成功==" + s);
                        // The queue was made for this one request, so each listener stops it once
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
                u_type = CacheUtils.getString(NewSignureActivity.this, "u_type");
                token = CacheUtils.getString(NewSignureActivity.this, "token");
                String signure = etSig.getText().toString();

                // Sent as the form fields u_type, token and u_autograph.
                Map<String, String> map = new HashMap<>();
                map.put("u_type", u_type);
                map.put("token", token);
                map.put("u_autograph", signure);


                return map;
            }
        };
        requestQueue.add(stringRequest);
    }
}
