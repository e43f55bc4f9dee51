/*
 * Lets the user change their profession and upload it. The screen reuses the nickname layout and
 * swaps in its own hint. A non-empty save returns the text to the caller as the u_nickname extra
 * with result code 2. It then queues a POST to the profile-change endpoint and finishes at once.
 * The body holds the cached user type, the token and the text under the profession field. The
 * Volley listeners only log the outcome and stop their single-use queue.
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
 * 修改专业页面
 */
public class NewProfessionalActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvSave;
    /**
     * Holds the profession text; the field name follows the shared layout's id.
     */
    private EditText etNickname;
    private String u_type;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        initView();
        // Listeners are attached after initView so the views they go on have been looked up.
        initListener();
    }

    private void initView() {
        setContentView(R.layout.activity_ni_name);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvSave = (TextView) findViewById(R.id.tv_save);
        etNickname = (EditText) findViewById(R.id.et_nickname);
        // The layout is shared with the nickname screen, so the hint is replaced here in code to
        // ask for a profession.
        etNickname.setHint("请输入专业");

        setStatusColor(R.color.fyqlcss);
    }

    /**
     * On API 19 and above the status bar is made translucent so that SystemBarTintManager's
     * coloured area behind it is visible. Below that, only the tint manager is set up with the
     * colour resource.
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
     * With on true the translucent-status bit is OR-ed into the flags; with false it is masked out
     * with its complement. Other flags are untouched, and setAttributes is what makes the window
     * apply the change.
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
        // The two views are distinguished by reference equality; clicks from anything else fall
        // through.
        if (v == ivBack) {

            finish();
        } else if (v == tvSave) {

            String ni = etNickname.getText().toString();
            // A blank field gives an empty string, which shows the toast and keeps the screen
            // open; only empty input is refused.
            if (ni != null && !"".equals(ni)) {

                Intent intent = new Intent();
                intent.putExtra("u_nickname", ni);
                // The result is set before finish(), so the caller gets code 2 and the profession
                // text even if the later upload fails.
                setResult(2, intent);

                sentDataToNet();//上传服务器
                // The activity closes straight away; the upload continues in the background and
                // its result is only logged.
                finish();
            } else {
                Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void sentDataToNet() {
        token = CacheUtils.getString(NewProfessionalActivity.this, "token");
        // The token is sent in the query string here and also as a body field in getParams.
        String url = MyUrl.APPOINT_CHANGE_MESSAGE + "?token=" + token;
        // A new queue is made per save and stopped once the request completes. The application
        // context lets it outlive this finished activity.
        final RequestQueue requestQueue = Volley.newRequestQueue(this.getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e("TAG", "专业修改成功==" + s);
                        // Each listener stops the queue that was made just for this request,
                        // ending its worker threads.
                        requestQueue.stop();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("TAG", "专业修改不成功==" + volleyError.getMessage());
                requestQueue.stop();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                u_type = CacheUtils.getString(NewProfessionalActivity.this, "u_type");
                token = CacheUtils.getString(NewProfessionalActivity.this, "token");
                String niName = etNickname.getText().toString();

                // Becomes the form body fields u_type, token and profession.
                Map<String, String> map = new HashMap<>();
                map.put("u_type", u_type);
                map.put("token", token);
                map.put("profession", niName);

                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

}
