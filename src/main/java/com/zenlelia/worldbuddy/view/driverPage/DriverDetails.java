/*
 * Shows the logged-in member's profile in two stages. onCreate first fills the phone and member
 * type from cached values. getPersonFromNet then posts the member request, and processPersonData
 * fills the nickname, signature and round avatar from the "token" object of the reply. The view
 * fields are the only shared state, and they are written from onCreate and from the response
 * callback. A network or parse error shows a toast; a reply without a token object leaves name,
 * signature and avatar as laid out.
 */
package com.zenlelia.worldbuddy.view.driverPage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.PersonBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.StatusBarTint;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Request;

/**
 * The driver's own details, opened from the driver panel's photo on the "mine" tab. The data is
 * the logged-in member's record (MyUrl.UPDATEMEMBER_URL with the cached u_type and token), the
 * same request the "mine" tab makes; the phone number is the one cached at login.
 */
public class DriverDetails extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_driver_back;
    private ImageView iv_driver_head;
    private TextView tv_driver_name;
    private TextView tv_driver_signature;
    private TextView tv_driver_phone;
    private TextView tv_driver_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_details);
        iv_driver_back = (ImageView) findViewById(R.id.iv_driver_back);
        iv_driver_head = (ImageView) findViewById(R.id.iv_driver_head);
        tv_driver_name = (TextView) findViewById(R.id.tv_driver_name);
        tv_driver_signature = (TextView) findViewById(R.id.tv_driver_signature);
        tv_driver_phone = (TextView) findViewById(R.id.tv_driver_phone);
        tv_driver_type = (TextView) findViewById(R.id.tv_driver_type);
        iv_driver_back.setOnClickListener(this);

        // The phone cached under "u_phone" wins; "userPhone" is only read when that is empty. If
        // both are empty, "未绑定" (not bound) is shown.
        String phone = CacheUtils.getString(this, "u_phone");
        if (TextUtils.isEmpty(phone)) {
            phone = CacheUtils.getString(this, "userPhone");
        }
        tv_driver_phone.setText(TextUtils.isEmpty(phone) ? "未绑定" : phone);
        // Only the exact cached string "3" shows the driver label; any other value, including
        // none, shows the member label.
        tv_driver_type.setText("3".equals(CacheUtils.getString(this, "u_type")) ? "司机" : "会员");

        // The request is asynchronous, so the cached phone and type appear before the network
        // data.
        getPersonFromNet();
        StatusBarTint.apply(this, R.color.fyqlcss);
    }

    private void getPersonFromNet() {
        String u_type = CacheUtils.getString(this, "u_type");
        String token = CacheUtils.getString(this, "token");
        // Without a token no request is sent, and only the cached fields above are filled.
        if (TextUtils.isEmpty(token)) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        // No separator is added before "u_type=". For cached u_type "3" and token "abc", the URL
        // is UPDATEMEMBER_URL + "u_type=3&token=abc". The same two values also go into the form
        // body.
        String url = MyUrl.UPDATEMEMBER_URL + "u_type=" + u_type + "&token=" + token;
        OkHttpUtils.post()
                .url(url)
                .addParams("u_type", u_type)
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "司机信息请求失败--->" + e.getMessage());
                        Toast.makeText(DriverDetails.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        // Any exception while parsing or filling the views, such as Gson failing
                        // on a malformed body, becomes a toast instead of escaping the callback.
                        try {
                            processPersonData(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(DriverDetails.this, "数据加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void processPersonData(String json) {
        PersonBean bean = new Gson().fromJson(json, PersonBean.class);
        // Gson returns null for an empty body, and the reply may lack "token". In both cases the
        // method returns with no toast.
        PersonBean.TokenBean item = bean == null ? null : bean.getToken();
        if (item == null) {
            return;
        }
        // A missing or empty nickname or signature is replaced by a fixed placeholder text.
        tv_driver_name.setText(TextUtils.isEmpty(item.getU_nickname()) ? "未设置昵称" : item.getU_nickname());
        tv_driver_signature.setText(TextUtils.isEmpty(item.getU_autograph()) ? "这个人很懒，什么都没有写" : item.getU_autograph());
        // The avatar is cropped to a circle, and the shaded user icon shows while loading and when
        // the load fails.
        Glide.with(this)
                .setDefaultRequestOptions(new RequestOptions()
                        .circleCrop()
                        .error(R.drawable.icon_shade_user_48x48)
                        .placeholder(R.drawable.icon_shade_user_48x48))
                .load(item.getU_img())
                .into(iv_driver_head);
    }

    @Override
    public void onClick(View v) {
        // The back arrow is the only view registered with this listener.
        if (v.getId() == R.id.iv_driver_back) {
            finish();
        }
    }
}
