/*
 * Shows the user's system-message list, or a placeholder when there are none. onCreate inflates
 * the layout and tints the status bar, then posts to MyUrl.XTXXJL_URL. The response's other field
 * is checked, and unless it reports no messages, the body is parsed with Gson into XiTongBean,
 * whose data list feeds a MessageListAdapter on the ListView. The list is fetched once per
 * onCreate and is not cached.
 */
package com.zenlelia.worldbuddy.view.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.mineBean.XiTongBean;
import com.zenlelia.worldbuddy.controller.adapter.mineAdapter.MessageListAdapter;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class MinePotoActivity extends Activity {

    /**
     * Set only when the response has messages; the adapter receives this same list.
     */
    private List<XiTongBean.DataBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because the response handler writes to llXtxx, llListView and
        // lvMessageList, which are found there.
        initView();
        initData();

    }

    private ImageView ivMeBack;
    private ListView lvMessageList;
    private LinearLayout llListView;
    private LinearLayout llXtxx;

    private void initView() {
        setContentView(R.layout.activity_mine_poto);
        ivMeBack = (ImageView) findViewById(R.id.iv_me_back);
        lvMessageList = (ListView) findViewById(R.id.lv_message_list);
        llListView = (LinearLayout) findViewById(R.id.ll_list_view);
        llXtxx = (LinearLayout) findViewById(R.id.ll_xtxx);

        ivMeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Same tint sequence as the other screens: the translucent flag from API 19, then the tint
        // color.
        setStatusColor(R.color.fyqlcss);
        Log.e("TAG", "1");

    }

    //设置状态栏的颜色
    public void setStatusColor(int cid) {
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        Log.e("TAG", "2");
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG", "3");
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG", "4");
        tintManager.setStatusBarTintResource(cid);
        Log.e("TAG", "5");
    }


    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG", "6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets only the translucent bit, and AND with its complement clears only that bit.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);

    }

    private void initData() {
        sentDataToNetXT();


    }

    /**
     * 访问网络 获取系统消息数据
     */
    private void sentDataToNetXT() {
        // Sent as a POST with no params or headers set in this builder.
        String url = MyUrl.XTXXJL_URL;

        OkHttpUtils
                .post()
                .url(url)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Request request, Exception e) {
                        // On failure only a log line is written, and both layouts keep the
                        // visibility given in the XML.
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "系统消息记录请求成功------------------->" + response);

                        // 处理返回的结果
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException when "other" is missing or the body
                            // is not JSON. The catch below then prints the error and tells the
                            // user with a toast.
                            String other = jsonObject.getString("other");
                            // Only an exact match on 没有消息 switches to the empty placeholder; any
                            // other value, even an empty string, is treated as having messages.
                            if (other.equals("没有消息")) {
                                llXtxx.setVisibility(View.VISIBLE);
                                llListView.setVisibility(View.GONE);
                            } else {
                                Toast.makeText(MinePotoActivity.this, "有消息", Toast.LENGTH_SHORT).show();
                                // The full response is parsed again by Gson, so the same JSON must
                                // also fit XiTongBean's shape.
                                processData(response);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(MinePotoActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                        }

                    }

                });

    }


    /**
     * 处理数据
     */
    private void processData(String json) {
        // Builds the list from the parsed bean and replaces any adapter set before.
        XiTongBean userBean = parseJson(json);

        data = userBean.getData();


        //展示数据
        lvMessageList.setAdapter(new MessageListAdapter(MinePotoActivity.this, data));


    }

    /**
     * 解析返回的数据
     */
    private XiTongBean parseJson(String json) {
        // A new Gson is made per call. XiTongBean's field names must match the JSON keys, and keys
        // missing from the JSON leave their fields null.
        Gson gson = new Gson();
        XiTongBean xiTongBean = gson.fromJson(json, XiTongBean.class);
        return xiTongBean;
    }

}
