/*
 * Handles a single text input that the user saves. A non-empty entry is returned to the caller as
 * "u_name" with result code 2, posted to the member-update address in the background, and the
 * screen then closes. onCreate builds the view, tints the status bar, and connects the two
 * clickable views to onClick. Whether the server accepts the change is only visible in the log.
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

public class TrNameActivity extends Activity implements View.OnClickListener {
    private ImageView ivTrBack;
    private TextView tvTrSave;
    private EditText etTrName;
    private String u_type;
    private String token;
    /**
     * Static, so it is kept across instances of this activity and reused by later saves.
     */
    private static RequestQueue sRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // This order matters: the listeners are set on the views that initView looks up.
        initListener();
    }

    private void initView() {
        setContentView(R.layout.activity_tr_name);

        ivTrBack = (ImageView) findViewById(R.id.iv_tr_back);
        tvTrSave = (TextView) findViewById(R.id.tv_tr_save);

        etTrName = (EditText) findViewById(R.id.et_tr_name);
        setStatusColor(R.color.fyqlcss);
    }
    public void setStatusColor(int color){
        //需要安卓版本号4.4以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The window flag exists only from 4.4, so older devices get the tint manager alone.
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
            // OR sets the flag; the else branch below clears just that bit with AND and its
            // complement.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The flag change is applied only when the updated parameters are passed back to the
        // window.
        win.setAttributes(winParams);
    }

    private void initListener() {
        ivTrBack.setOnClickListener(this);
        tvTrSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Identity comparison with the two stored views; other views are ignored.
        if (v == ivTrBack){
            finish();
        }else if (v == tvTrSave){
            String trName = etTrName.getText().toString();
            // An empty entry shows a toast and keeps the screen open; any other text is saved as
            // typed.
            if(trName != null && !"".equals(trName)){
                Intent intent = new Intent();
                intent.putExtra("u_name",trName);
                // The caller must match result code 2 and read "u_name". This is set before the
                // upload is even queued.
                setResult(2,intent);

                sentDataToNet();

                finish();
            }else{
                Toast.makeText(this,"请输入内容",Toast.LENGTH_SHORT).show();
            }
        }
    }
    private void sentDataToNet() {
        // u_type and token are read from the cache here, and read again inside getParams below.
        u_type = CacheUtils.getString(this,"u_type");
        token = CacheUtils.getString(this,"token");
        // u_type and token go into the query string unencoded, and are sent again as form fields
        // by getParams.
        String nameUrl = MyUrl.UPDATEMEMBER_URL + "u_type=" + u_type + "&token=" + token ;


                // One queue is created once and shared by every save.
                if (sRequestQueue == null) {
                    sRequestQueue = Volley.newRequestQueue(getApplicationContext());
                }
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                nameUrl,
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
                u_type = CacheUtils.getString(TrNameActivity.this,"u_type");
                token = CacheUtils.getString(TrNameActivity.this,"token");
                String trName = etTrName.getText().toString();
                // 把请求参数填充到map里
                Map<String, String> map = new HashMap<String, String>();
                map.put("u_type",u_type);
                map.put("token",token);
                map.put("u_name",trName);
                return map;
            }
        };
        // add does not block; the request runs on Volley's own threads.
        sRequestQueue.add(stringRequest);
    }
}
