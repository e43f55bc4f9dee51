/*
 * Lets the user enter a grade and save it: a non-empty value is returned to the caller under
 * result code 2 with the key x_grade, posted to the profile-update endpoint, and then the screen
 * closes, while tapping back just closes it. The status bar is tinted after the layout is set. The
 * post is fire-and-forget, and its callbacks only log.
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

//年级
public class NewGradeActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBackClass;
    private TextView tvSaveClass;
    private EditText etClass;
    private String u_type;
    private String token;
    /**
     * Shared by every instance of this screen and created on the first save from the application
     * context.
     */
    private static RequestQueue sRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    private void initView() {
        setContentView(R.layout.activity_ving);
        ivBackClass = (ImageView) findViewById(R.id.iv_back_class);
        tvSaveClass = (TextView) findViewById(R.id.tv_save_class);
        etClass = (EditText) findViewById(R.id.et_class);
        setStatusColor(R.color.fyqlcss);
    }

    /**
     * On API 19 and above the window is made translucent under the status bar before the tint
     * manager colors it with the given resource.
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
        // Edits to these params apply when written back; on ORs in the translucent bit, off masks
        // out only that bit.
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
        ivBackClass.setOnClickListener(this);
        tvSaveClass.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Comparing by identity works because only these two views register this listener.
        if (v == ivBackClass) {
            finish();
        } else if (v == tvSaveClass) {
            String grade = etClass.getText().toString();
            // Empty input shows a toast and leaves the screen open; the result is set before
            // finish so the caller sees it.
            if (grade != null && !"".equals(grade)) {
                Intent intent = new Intent();
                intent.putExtra("x_grade", grade);
                setResult(2, intent);
                sentDataToNet();//往服务器端发送数据
                finish();
            } else {
                Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void sentDataToNet() {
        token = CacheUtils.getString(NewGradeActivity.this, "token");
        // The token is sent in the query string as well as in the body.
        String url = MyUrl.APPOINT_CHANGE_MESSAGE + "?token=" + token;
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("TAG", "修改年级成功==" + s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("TAG", "修改年级不成功==" + volleyError.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                u_type = CacheUtils.getString(NewGradeActivity.this, "u_type");
                token = CacheUtils.getString(NewGradeActivity.this, "token");
                String grade = etClass.getText().toString();
                Map<String, String> map = new HashMap<>();
                map.put("token", token);
                map.put("x_grade", grade);
                return map;
            }
        };
        sRequestQueue.add(stringRequest);
    }
}
