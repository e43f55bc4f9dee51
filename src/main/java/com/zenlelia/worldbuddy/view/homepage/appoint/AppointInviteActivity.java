/*
 * Shows one invitation to an appointment, filled from intent extras, and lets the viewer ask to
 * join it. Once the views are filled, two requests start. One checks whether the viewer already
 * took part; on code 200 or 400 it then asks whether the inviter has agreed, which sets statusJoin
 * and the join button text. The other loads the inviter's chat profile into items. A join tap
 * sends a friend request, its reply triggers the join post, and the join reply opens a private
 * chat with the inviter.
 */
package com.zenlelia.worldbuddy.view.homepage.appoint;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.ActiveAgreeBean;
import com.zenlelia.worldbuddy.bean.homePageBean.RongYunMessageBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.GlideCircleTransform;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.RongIMCacheUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class AppointInviteActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView iv_plan_back;
    private ImageView img_photo;
    private TextView tv_position;
    private TextView tv_content;
    private TextView tv_pay;
    private TextView tv_sex;
    private TextView tv_time;
    private ImageView img_background;
    private TextView tv_message;
    /**
     * Chat profile of the inviter, set only by a code-200 GET_TOKEN reply; its user id and
     * nickname become the target and title of the chat opened after joining.
     */
    private RongYunMessageBean.DataBean items;

    private String name;
    private String payment;
    private int classId;
    private String title;
    private String content;
    private int sex;
    private String time;
    private String img;
    private String position;
    private String message;
    private String type;
    private String start;
    private String end;
    private String appointtitle;
    private TextView tv_name;
    private TextView tv_join;
    private String imagePhoto;
    private String flight;
    private String estimate;
    /**
     * Id of the appointment, sent with the check, agree and join requests.
     */
    private String r_id;
    /**
     * Logged-in viewer's id from the cache; it is compared with user_id to hide joining and is
     * sent as token_id when joining.
     */
    private String u_id;
    private int status;
    /**
     * Reply of the agree check; only its status is read.
     */
    private ActiveAgreeBean.DataBean item;
    /**
     * Inviter's answer from the agree check: 1 agreed, 2 waiting, 3 refused. It stays 0 until that
     * reply arrives, and 3 makes a join tap do nothing.
     */
    private int statusJoin;
    /**
     * Id of the user who posted the invitation, read from the u_id extra rather than from the
     * cache.
     */
    private String user_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {

        setContentView(R.layout.activity_appoint_invite);
        u_id = CacheUtils.getString(this, "u_id");
        iv_plan_back = (TextView) findViewById(R.id.iv_plan_back);
        iv_plan_back.setOnClickListener(this);
        img_photo = (ImageView) findViewById(R.id.img_photo);
        img_background = (ImageView) findViewById(R.id.img_background);
        tv_position = (TextView) findViewById(R.id.tv_position);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_join = (TextView) findViewById(R.id.tv_join);
        tv_join.setOnClickListener(this);
        // Two images arrive separately: imageUrl is the inviter's photo shown in a circle, and img
        // is the background picture.
        imagePhoto = getIntent().getStringExtra("imageUrl");

        name = getIntent().getStringExtra("name");
        payment = getIntent().getStringExtra("payment");
        // The field is still 0 here, so passing it as the default makes a missing extra read as 0;
        // sex and status below work the same way.
        classId = getIntent().getIntExtra("classId", classId);
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        sex = getIntent().getIntExtra("sex", sex);
        time = getIntent().getStringExtra("time");
        img = getIntent().getStringExtra("img");
        position = getIntent().getStringExtra("position");
        message = getIntent().getStringExtra("message");
        type = getIntent().getStringExtra("type");
        start = getIntent().getStringExtra("start");
        end = getIntent().getStringExtra("end");
        appointtitle = getIntent().getStringExtra("appointtitle");
        r_id = getIntent().getStringExtra("r_id");

        user_id = getIntent().getStringExtra("u_id");

        status = getIntent().getIntExtra("status", status);
        // The cached id is the viewer and user_id is the poster, so a match means the viewer is
        // looking at their own invitation and cannot join it.
        if (u_id.equals(user_id)) {
            tv_join.setVisibility(View.GONE);
        }
        // A failure while filling the views is only printed, so the two network requests below
        // still start.
        try {
            initData();
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Both requests are asynchronous and can finish in any order. items is only set by the
        // GET_TOKEN response. Until then, a join tap requests the profile again instead of
        // posting the join.
        dataToNet();
        dataToNetToken();
    }

    private void initData() {
        tv_name.setText(name);
        tv_message.setText(message);
        // The first line depends on the category. Most show title and place, parties show type and
        // place, the library shows a fixed word and place, travel shows start to end, and games
        // show a fixed word and the title. An unknown category leaves the view as the layout set
        // it.
        if (appointtitle.equals("开趴")) {
            tv_position.setText(type + " - " + position);
        } else if (appointtitle.equals("图书馆")) {
            tv_position.setText("图书馆 - " + position);
        } else if (appointtitle.equals("电影")) {
            tv_position.setText(title + " - " + position);
        } else if (appointtitle.equals("旅行")) {
            tv_position.setText(start + " - " + end);
        } else if (appointtitle.equals("美食")) {
            tv_position.setText(title + " - " + position);
        } else if (appointtitle.equals("运动")) {
            tv_position.setText(title + " - " + position);
        } else if (appointtitle.equals("其他")) {
            tv_position.setText(title + " - " + position);
        } else if (appointtitle.equals("游戏")) {
            tv_position.setText("游戏" + " - " +title);
        }
        tv_content.setText(content);


        if (payment.equals("1")) {
            tv_pay.setText("你买单");
        } else if (payment.equals("2")) {
            tv_pay.setText("我买单");
        } else if (payment.equals("3")) {
            tv_pay.setText("AA制");
        }

        // 0 means no limit, 1 men only and 2 women only; a missing extra reads 0 and so shows no
        // limit.
        if (sex == 1) {
            tv_sex.setText("仅限男性");
        } else if (sex == 2) {
            tv_sex.setText("仅限女性");
        } else if (sex == 0) {
            tv_sex.setText("不限");
        }

        tv_time.setText("时间 " + time);

        // Both loads show the same default user icon while loading and on error.
        Glide.with(getApplicationContext())
                .setDefaultRequestOptions(
                        new RequestOptions()
                                .centerCrop()
                                .error(R.drawable.icon_shade_user_48x48) //异常时候显示的图片
                                .placeholder(R.drawable.icon_shade_user_48x48)//加载成功前显示的图片

                ).load(img).into(img_background);
        // The inviter's photo is center-cropped and then cut to a circle by GlideCircleTransform.
        Glide.with(getApplicationContext())
                .setDefaultRequestOptions(
                        new RequestOptions().centerCrop()
                                .transform(new GlideCircleTransform(this))
                                .error(R.drawable.icon_shade_user_48x48) //异常时候显示的图片
                                .placeholder(R.drawable.icon_shade_user_48x48)//加载成功前显示的图片
                ).load(imagePhoto).into(img_photo);
    }


    /**
     * 检测是否参加过活动
     */
    private void dataToNet() {
        String token = CacheUtils.getString(this, "token");
        Map<String, String> map = new HashMap<>();
        // The token and ids travel as query parameters; the empty map adds none.
        String url = MyUrl.APPOINT_ADDTEST + "?token=" + token + "&r_id="
                + r_id + "&class_id=" + classId;
        Log.e("TAG", "检测是否参加过活动--->" + MyUrl.APPOINT_ADDTEST);
        OkHttpUtils
                .get()
                .url(url)
                .params(map)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // Codes 200 and 400 lead to the same agree check. Any other code, or a body
                    // that is not JSON with an integer code, ends the chain here and statusJoin
                    // stays 0.
                    if (code == 200) {
                        dataToNetAgree();
                    } else if (code == 400) {
                        dataToNetAgree();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "上传时间请求成功-------检测是否参加过活动------------>" + response);
            }

            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "检测是否参加过活动请求失败--->" + e.getMessage());
            }
        });
    }

    /**
     * 活动：参加
     */
    private void dataToNetJoin() {
        String token = CacheUtils.getString(this, "token");
        Map<String, String> map = new HashMap<>();
        // token_id carries the viewer and u_id the inviter; type is always 1 here.
        String url = MyUrl.APPOINT_JOIN + "?token=" + token + "&token_id=" + u_id + "&u_id="
                + user_id + "&r_id=" + r_id + "&class_id=" + classId + "&type=1";
        Log.e("TAG", "参加活动--->" + MyUrl.APPOINT_JOIN);
        OkHttpUtils
                .post()
                .url(url)
                .params(map)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    // Any reply that parses with an integer code goes on to open the chat; this
                    // method is reached only after onClick found items set.
                    int code = jsonObject.getInt("code");

                    String targetId = items.getUserId();
                    String title = items.getU_nickname();
                    Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName)
                            .buildUpon()
                            .appendPath("appointconversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase(Locale.US))
                            .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title)
                            .build();
                    Intent i1 = new Intent(Intent.ACTION_VIEW, uri);
                    i1.putExtra("targetUserid", targetId);
                    i1.putExtra("title", title);
                    // The extras pass the agree status, place, category id and appointment id on
                    // to the chat screen, and activity=invite marks this screen as the source.
                    i1.putExtra("status", statusJoin);
                    i1.putExtra("position", position);
                    i1.putExtra("class_id", classId);
                    i1.putExtra("activeId", r_id);
                    i1.putExtra("u_id", u_id);
                    i1.putExtra("activity", "invite");
                    startActivity(i1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "上传时间请求成功-------参加活动------------>" + response);
            }

            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "参加活动请求失败--->" + e.getMessage());
            }
        });
    }

    /**
     * 检测对方是否同意
     */
    private void dataToNetAgree() {
        String token = CacheUtils.getString(this, "token");
        // The viewer id is read from the cache again before building the query. Here user_id
        // carries the viewer and u_id the inviter, the reverse of the join request.
        u_id = CacheUtils.getString(this, "u_id");
        Map<String, String> map = new HashMap<>();
        String url = MyUrl.APPOINT_AGREE + "?token=" + token + "&user_id="
                + u_id + "&u_id=" + user_id + "&r_id=" + r_id;
        Log.e("TAG", "检测是否同意--->" + MyUrl.APPOINT_AGREE);
        OkHttpUtils
                .get()
                .url(url)
                .params(map)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {

                        Gson gson = new Gson();
                        ActiveAgreeBean activeAgreeBean = gson.fromJson(response, ActiveAgreeBean.class);
                        item = activeAgreeBean.getData();
                        // Only a 200 reply changes the button text, and a status outside 1 to 3
                        // leaves the text as it is.
                        statusJoin = item.getStatus();
                        if (statusJoin == 1) {
                            tv_join.setText("对方已同意");
                        } else if (statusJoin == 2) {
                            tv_join.setText("等待对方同意...");

                        } else if (statusJoin == 3) {
                            tv_join.setText("对方已拒绝...");
                        }

                    } else if (code == 400) {
                        // A 400 reply sets the waiting status without changing the button text.
                        statusJoin = 2;
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                Log.e("TAG", "上传时间请求成功-------检测是否同意------------>" + response);
            }

            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "检测是否同意请求失败--->" + e.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_plan_back:
                System.out.println("-----finish");
                finish();
                break;
            case R.id.tv_join:
                // A refused invitation makes the tap do nothing; a status of 0, 1 or 2 goes ahead.
                if (statusJoin != 3) {
                    // Without the inviter's profile no chat target exists, so the tap shows a
                    // retry message and refetches instead of joining, and the user must tap again.
                    if (items == null) {
                        Toast.makeText(this, "请稍后再试", Toast.LENGTH_SHORT).show();
                        dataToNetToken();
                        break;
                    }
                    // Starts the chain of friend request, then join post, then chat.
                    dataToNetFriendAdd();

                }

                break;

            default:
                break;
        }
    }

    private void dataToNetToken() {
        String token = CacheUtils.getString(this, "token");
        Map<String, String> map = new HashMap<>();
        // Fetches the inviter's chat profile by user_id alone.
        String url = MyUrl.GET_TOKEN + "?u_id=" + user_id;
        Log.e("TAG", "获取im用户信息--->" + url);
        OkHttpUtils
                .get()
                .url(url)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {

                    processData(response);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // the response carries the IM token, so it is not logged
                Log.e("TAG", "获取im用户信息------------------->");

            }

            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "获取im用户信息请求失败--->" + e.getMessage());

            }
        });
    }

    private void processData(String json) {
        Gson gson = new Gson();
        RongYunMessageBean rongYunMessageBean = gson.fromJson(json, RongYunMessageBean.class);
        // Any other code leaves items as it was, so a later join tap keeps asking the user to
        // retry.
        if (rongYunMessageBean.getCode() == 200) {
            items = rongYunMessageBean.getData();
            // Caches the inviter's nickname, the id turned into text and the image through
            // RongIMCacheUtils.
            RongIMCacheUtils.saveCacheUserInfo(items.getU_nickname(), items.getU_id() + "", items.getU_img());
        }


    }

    /**
     * 添加好友
     */
    private void dataToNetFriendAdd() {
        String token = CacheUtils.getString(this, "token");
        String uid = CacheUtils.getString(this, "u_id");
        Map<String, String> map = new HashMap<>();
        // Unlike the other requests, the ids go as form parameters: u_id is the viewer and rel_id
        // is the inviter.
        String url = MyUrl.ADD_FRIEND;
        Log.e("TAG", "添加好友--->" + url);
        OkHttpUtils
                .post()
                .url(url)
                .addParams("u_id", uid)
                .addParams("rel_id", user_id)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // Any reply, whatever its content, moves on to the join post; a network error
                    // stops the chain with only a log line.
                    dataToNetJoin();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "好友添加消息提醒------------------->" + response);
            }

            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "好友添加请求失败--->" + e.getMessage());
            }
        });
    }
}
