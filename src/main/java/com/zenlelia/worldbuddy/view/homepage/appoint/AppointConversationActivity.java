/*
 * Shows a private chat about one appointment, with its category, title and request status, and
 * lets the organizer accept or refuse a join request. All state arrives as intent extras read in
 * onCreate: the chat partner id, the appointment id and category, a status code, and an "activity"
 * flag that is compared with "invite" and "system". The status and the flag choose the banner text
 * and, for a pending system message, show the accept and refuse buttons. Those buttons post the
 * decision to the server, and a reply with code 200 hides the buttons and rewrites the banner.
 */
package com.zenlelia.worldbuddy.view.homepage.appoint;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class AppointConversationActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tv_title;
    private TextView tv_message;
    private TextView iv_plan_back;
    private TextView tv_status;
    private Button btn_sure;
    private Button btn_no;
    private int u_id, activeId, class_id;
    /**
     * Request state as the banner texts read it: 1 agreed, 2 waiting, 3 refused.
     */
    private int status;
    private String position;
    private String title;
    private LinearLayout ll_agree;
    private ConversationFragment conversation;
    private View mShadow;
    private FrameLayout ll_fragment;
    private String activity;//邀请-发起  系统消息传值


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_conversation);
        targetUserid = getIntent().getStringExtra("targetUserid");
        // Each getIntExtra falls back to the field's current value, which is still 0 while
        // onCreate runs, so a missing numeric extra becomes 0.
        u_id = getIntent().getIntExtra("u_id", u_id);
        title = getIntent().getStringExtra("title");
        position = getIntent().getStringExtra("position");
        class_id = getIntent().getIntExtra("class_id", class_id);
        activeId = getIntent().getIntExtra("activeId", activeId);
        status = getIntent().getIntExtra("status", status);
        activity = getIntent().getStringExtra("activity");//系统消息、邀请成功
        System.out.println("---activity->>" + activity);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_status = (TextView) findViewById(R.id.tv_status);//判断文本
        iv_plan_back = (TextView) findViewById(R.id.iv_plan_back);
        iv_plan_back.setOnClickListener(this);
        ll_agree = (LinearLayout) findViewById(R.id.ll_agree);
        ll_fragment = (FrameLayout) findViewById(R.id.ll_fragment);
        btn_no = (Button) findViewById(R.id.btn_no);
        btn_no.setOnClickListener(this);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
        mShadow = (View) findViewById(R.id.v_shadow);
        getFragmentManager().findFragmentById(R.id.conversation);
        System.out.println("---status" + status + "class" + class_id);
        // A waiting request (status 2) makes the shadow view visible and gives it this activity as
        // its click listener. onClick has no case for its id, so a tap on it does nothing more.
        // Both other branches set the same hidden state with no listener.
        if (status == 2) {
            mShadow.setVisibility(View.VISIBLE);
            mShadow.setOnClickListener(this);
        } else if (activity.equals("invite")) {
            mShadow.setVisibility(View.GONE);
            mShadow.setOnClickListener(null);
        } else {
            mShadow.setVisibility(View.GONE);
            mShadow.setOnClickListener(null);
        }
        Conversation.obtain(Conversation.ConversationType.PRIVATE, targetUserid, title);
        tv_title.setText(title);
        // Class ids 1 to 8 each put a category label before the position; for example, class_id 7
        // with position "X" shows "party-X". Any other id leaves the text the layout provides.
        if (class_id == 1) {
            tv_message.setText("其他-" + position);//约伴类型-会话界面
        } else if (class_id == 2) {
            tv_message.setText("美食-" + position);
        } else if (class_id == 3) {
            tv_message.setText("运动-" + position);
        } else if (class_id == 4) {
            tv_message.setText("电影-" + position);
        } else if (class_id == 5) {
            tv_message.setText("图书馆-" + position);
        } else if (class_id == 6) {
            tv_message.setText("旅游-" + position);
        } else if (class_id == 7) {
            tv_message.setText("party-" + position);
        } else if (class_id == 8) {
            tv_message.setText("游戏-" + position);
        }
        /**
         *  根据状态变化布局
         */
        if (status == 1 && activity.equals("invite")) {
            tv_status.setText("已同意");
        } else if (status == 2 && activity.equals("invite")) {
            tv_status.setText("正在等待" + "<" + title + ">" + "的同意");
        } else if (status == 3 && activity.equals("invite")) {
            tv_status.setText("已拒绝。。。");
        } else if (status == 1 && activity.equals("system")) {
            tv_status.setText("<" + title + ">" + "已同意");
        } else if (status == 2 && activity.equals("system")) {
            tv_status.setText("<" + title + ">" + "想参与您的邀约");
            ll_agree.setVisibility(View.VISIBLE);
        } else if (status == 3 && activity.equals("system")) {
            tv_status.setText("<" + title + ">" + "已拒绝");
        }

    }


    /**
     * Chat partner id from the "targetUserid" extra; it is sent to the server as user_id when a
     * request is answered.
     */
    private String targetUserid;

    /**
     * Posts the decision as form fields. statusc is 1 to accept or 3 to refuse, matching the two
     * buttons in onClick. r_id carries activeId, while u_id and class_id carry the extras read in
     * onCreate; each number becomes a string by concatenation.
     */
    private void dataToNet(final int statusc) {
        String token = CacheUtils.getString(this, "token");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("r_id", activeId + "");
        map.put("user_id", targetUserid);
        map.put("u_id", u_id + "");
        map.put("class_id", class_id + "");
        map.put("status", statusc + "");
        String url = MyUrl.APPOINT_AGREE_REDUCE;
        Log.e("TAG", "是否同意--->" + url);
        OkHttpUtils
                .post()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject j = new JSONObject(response);
                            int code = j.getInt("code");
                            // Only code 200 changes the screen. Code 400 shows a not-found toast,
                            // and any other code, or a body that is not JSON, is only logged.
                            if (code == 200) {
                                ll_agree.setVisibility(View.GONE);
                                j.getString("data");
                                // The banner is rewritten from statusc, the value this call sent,
                                // and not from the reply body.
                                if (statusc == 1) {
                                    ToastUtil.showToast(AppointConversationActivity.this, "已同意");
                                    tv_status.setText("已同意");
                                } else if (statusc == 3) {
                                    ToastUtil.showToast(AppointConversationActivity.this, "已拒绝");
                                    tv_status.setText("已拒绝");
                                }

                            } else if (code == 400) {
                                j.getString("message");
                                ToastUtil.showToast(AppointConversationActivity.this, "活动不存在");

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "上传时间请求成功-------是否同意------------>" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // A network failure leaves the buttons visible, so the user can tap again.
                        Log.e("TAG", "检测是否参加过活动请求失败--->" + e.getMessage());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure://同意
                dataToNet(1);
                break;
            case R.id.iv_plan_back://返回
                System.out.println("-----finish");
                finish();
                break;
            case R.id.btn_no://拒绝
                dataToNet(3);
                break;
        }
    }
}
