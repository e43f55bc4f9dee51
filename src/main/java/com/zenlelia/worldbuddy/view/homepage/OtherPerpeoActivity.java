/*
 * Shows another user's profile. onCreate reads the user id from the "u_id" intent extra, builds
 * the views and tints the status bar, then posts that id to MyUrl.YBYHXXCX. The asynchronous
 * callback checks the "msg" field. On "200" it hands the whole response to processDataDzfw, which
 * parses it with Gson and fills the avatar, gender, signature and nickname views. Any other
 * outcome only shows a toast and leaves the layout's default content; the back arrow closes the
 * screen.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.GrzlBean;
import com.zenlelia.worldbuddy.utils.GlideCircleTransform;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

//查看他人详情页
public class OtherPerpeoActivity extends Activity implements  View.OnClickListener{

    private ImageView ivOpBack;
    private ImageView ivPhoImage;
    private TextView tvNc;
    private TextView tvXb;
    private TextView tvQm;
    /**
     * Read once in onCreate and used only as the request parameter; it is null if the launching
     * intent has no "u_id" extra.
     */
    private String u_id;//他人id
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        u_id = getIntent().getStringExtra("u_id");//他人id
        Log.e("TAG", "fabu_uId--->===" +u_id);
        // Order matters: initView sets the content view and finds the widgets that initListener
        // and the network callback use, so both must run after it.
        initView();
        initListener();
        getOthPerData();
    }

    private void initView() {
        setContentView(R.layout.activity_other_perpeo);
        ivOpBack = findViewById(R.id.iv_op_back);
        ivPhoImage = findViewById(R.id.iv_pho_image);
        tvNc = findViewById(R.id.tv_nc);
        tvXb = findViewById(R.id.tv_xb);
        tvQm = findViewById(R.id.tv_qm);
        setStatusColor(R.color.fyqlcss);
    }

    /**
     * Makes the status bar translucent on KitKat and newer, then lets SystemBarTintManager draw
     * the given color resource behind the bar.
     */
    public void setStatusColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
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
    @TargetApi(Build.VERSION_CODES.KITKAT)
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
        ivOpBack.setOnClickListener(this);
    }
    //获取他人数据
    private void getOthPerData() {

        String url =  MyUrl.YBYHXXCX;

        Log.e("TAG", "个人资料参数url======--->" +url);


        OkHttpUtils.post().url(url)
                .addParams("u_id", u_id)//用户id
                .build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "请求失败--->" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                Log.e("TAG", "个人资料参数上传后台成功------------------->" + response);
                try {

                    JSONObject j = new JSONObject(response);
                    // This endpoint reports its result as a string in "msg" ("200" or "300"). If
                    // "msg" is missing, a JSONException is thrown, and a toast is shown.
                    String msg = j.getString("msg");

                    if (msg.equals("200")) {
                        processDataDzfw(response);
                    } else if (msg.equals("300")) {
                        Toast.makeText(OtherPerpeoActivity.this, "无数据返回", Toast.LENGTH_SHORT).show();
                    } else {
                        String m = j.getString("msg");
                        Toast.makeText(OtherPerpeoActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(OtherPerpeoActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Works on a "200" response only; data and its u_sex are dereferenced without null checks, so
     * both must be present in the reply.
     */
    private void processDataDzfw(String response) {
        Gson gson = new Gson();
        GrzlBean grzlBean = gson.fromJson(response,GrzlBean.class);
        GrzlBean.DataBean data = grzlBean.getData();
        String imgUrl = data.getU_img();
        // Uses the application context, so Glide ties the load to the app's lifecycle; the default
        // avatar shows while loading and when the URL is null or the load fails, and centerCrop
        // runs before the circle transform.
        Glide.with(getApplicationContext())
                .load(imgUrl)
                .apply(new RequestOptions()
                        .centerCrop()
                        .transform(new GlideCircleTransform(getApplicationContext()))
                        .error(R.drawable.defaul_touxiang)
                        .placeholder(R.drawable.defaul_touxiang))
                .into(ivPhoImage);
        String u_sex = data.getU_sex();
        // "1" shows 男 and "2" shows 女; any other value leaves the gender text as the layout set
        // it.
        if (u_sex.equals("1")){
            tvXb.setText("男");
        }else if (u_sex.equals("2")){
            tvXb.setText("女");
        }
        tvQm.setText(data.getU_autograph());
        tvNc.setText(data.getU_nickname());
    }

    @Override
    public void onClick(View v) {
        // Compares view references, so only the back arrow reacts.
        if (v==ivOpBack){
            finish();
        }
    }
}
