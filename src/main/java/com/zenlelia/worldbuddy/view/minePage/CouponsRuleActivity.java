/*
 * Shows the coupon rules in one text view. onCreate sets a loading text and starts a GET that
 * carries the cached token and u_id. On failure the callback puts up an error text; otherwise it
 * passes the reply to showRules. showRules turns each of the three shapes of data into one string,
 * then shows an empty-rules text, rendered HTML or plain text.
 */
package com.zenlelia.worldbuddy.view.minePage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.StatusBarTint;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.Request;

/**
 * Coupon rules, opened from the coupon screen (NewCouponActivity). The rules come from
 * MyUrl.COUPONS_RULE: {"code":200,"data":...} where data is the rules text (plain or HTML), an
 * object with a "content" text, or an array of rule lines.
 */
public class CouponsRuleActivity extends AppCompatActivity {

    private ImageView iv_rule_back;
    private TextView tv_rule_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons_rule);
        iv_rule_back = (ImageView) findViewById(R.id.iv_coupons_rule_back);
        tv_rule_content = (TextView) findViewById(R.id.tv_coupons_rule_content);
        iv_rule_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Placeholder until the reply arrives; both onError and showRules overwrite it.
        tv_rule_content.setText("正在加载…");
        dataToNet();
        StatusBarTint.apply(this, R.color.fyqlcss);
    }

    private void dataToNet() {
        String token = CacheUtils.getString(this, "token");
        String u_id = CacheUtils.getString(this, "u_id");
        OkHttpUtils.get()
                .url(MyUrl.COUPONS_RULE)
                .addParams("token", token)
                .addParams("u_id", u_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "优惠券规则请求失败--->" + e.getMessage());
                        // A network failure replaces the loading text with a retry hint. Nothing
                        // in this screen retries the request.
                        tv_rule_content.setText("加载失败，请检查网络后重试");
                    }

                    @Override
                    public void onResponse(String response) {
                        showRules(response);
                    }
                });
    }

    private void showRules(String json) {
        // Stays null when the code is not 200, the JSON does not parse, data is missing or JSON
        // null, or an object has no content. Each of these cases ends in the empty-rules text
        // below.
        String rules = null;
        try {
            JSONObject object = new JSONObject(json);
            if (object.optInt("code") == 200) {
                Object data = object.opt("data");
                if (data instanceof JSONArray) {
                    JSONArray lines = (JSONArray) data;
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < lines.length(); i++) {
                        // A newline goes only between items, so ["a","b"] becomes "a\nb" with no
                        // trailing break.
                        if (builder.length() > 0) {
                            builder.append('\n');
                        }
                        builder.append(lines.optString(i));
                    }
                    rules = builder.toString();
                } else if (data instanceof JSONObject) {
                    rules = ((JSONObject) data).optString("content", null);
                } else if (data != null && data != JSONObject.NULL) {
                    rules = String.valueOf(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(rules)) {
            tv_rule_content.setText("暂无优惠券规则");
        } else if (rules.contains("<")) {
            tv_rule_content.setText(Html.fromHtml(rules));
        } else {
            tv_rule_content.setText(rules);
        }
    }
}
