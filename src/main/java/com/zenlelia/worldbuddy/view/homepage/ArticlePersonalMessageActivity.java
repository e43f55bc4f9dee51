/*
 * Shows an article author's profile: signature, nickname, sex icon and round avatar, all read from
 * the author object in the intent's "ARTICLE_AUTHOR" extra. It also shows the author's article
 * list, the follow state and the fan count. onCreate reads the cached user id, binds the views and
 * fills the header, then fires four independent OkHttpUtils requests. Their callbacks fill the
 * list, register a RongIM user-info provider, set the follow button and show the fan count. The
 * int field state links the follow query and the follow button, and each follow reply updates both
 * the state and the button text.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.ArticleDetailsBean;
import com.zenlelia.worldbuddy.bean.homePageBean.FamousShareNewBean;
import com.zenlelia.worldbuddy.bean.homePageBean.FansNumBean;
import com.zenlelia.worldbuddy.bean.homePageBean.RongYunMessageBean;
import com.zenlelia.worldbuddy.bean.mineBean.FriendListBean;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.MyArticleReleaseListAdapter;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.GlideCircleTransform;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 文章 作者详情
 */

public class ArticlePersonalMessageActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * The author's articles from the list reply, shown by MyArticleReleaseListAdapter.
     */
    private List<FamousShareNewBean.DataBeanX.DataBean> item;
    /**
     * Author object from the "ARTICLE_AUTHOR" extra; the header text and every request's author id
     * come from it.
     */
    private ArticleDetailsBean.DataBean.UserInfoPublicBean userInfoPublicBean;
    private List<FriendListBean.DataBean> itemss;
    /**
     * Read from the intent and forwarded only when the rl_author case starts this screen again.
     */
    private String ra_id;
    private ImageView iv_me_back,img_photo,img_sex;
    private TextView tv_name,tv_content,tv_fans_num;
    private RecyclerView rcl_other_article;
    /**
     * The author's IM profile from the token reply; the provider registered in processData(String)
     * reads this field each time it is asked.
     */
    private RongYunMessageBean.DataBean items;
    private FansNumBean.DataBean fansItem;
    private Button btn_follow,btn_talk;
    /**
     * The logged-in user's id from the cache, sent as u_id in the follow and friend requests.
     */
    private String uid;
    private String fans_num;
    /**
     * Follow state from the last reply: 200 means followed and 400 means not followed; it stays 0
     * until a follow reply arrives.
     */
    private int state = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before any request is built, because the follow and friend requests send it.
        uid = CacheUtils.getString(this, "u_id");
        initView();
        initData();
        // An exception while filling the header is printed, and onCreate then goes on to the
        // requests below.
        try {
            processData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The four requests do not depend on each other, so their callbacks can arrive in any
        // order.
        listDataToNet();
        dataToNetToken();
        dataToNetConcernQuery();
        dataToNetFans();
    }

    private void initView() {
        setContentView(R.layout.activity_article_personal_message);
        ra_id = getIntent().getStringExtra("ra_id");
        fans_num = getIntent().getStringExtra("fans_num");
        Bundle bundle = getIntent().getExtras();
        //key与生成Bundle对象时设置的一致
        userInfoPublicBean = (ArticleDetailsBean.DataBean.UserInfoPublicBean)bundle.get("ARTICLE_AUTHOR");

        iv_me_back = findViewById(R.id.iv_me_back);
        img_photo = findViewById(R.id.img_photo);
        img_sex = findViewById(R.id.img_sex);
        tv_name =findViewById(R.id.tv_name);
        tv_content =findViewById(R.id.tv_content);
        tv_fans_num = findViewById(R.id.tv_fans_num);
        btn_follow = findViewById(R.id.btn_follow);
        btn_talk = findViewById(R.id.btn_talk);

        rcl_other_article = findViewById(R.id.rcl_other_article);
    }

    private void initData(){
        iv_me_back.setOnClickListener(this);
        btn_follow.setOnClickListener(this);
        btn_talk.setOnClickListener(this);
    }

    private void processData() {

        // A null signature shows a fixed prompt; otherwise the signature text is shown.
        if (userInfoPublicBean.getU_autograph() == null){
            tv_content.setText("此用户还没有设置个性签名！");
        }
        else{
            tv_content.setText(userInfoPublicBean.getU_autograph().toString());
        }
        tv_name.setText(userInfoPublicBean.getU_nickname().toString());

        // Sex 1 picks the male icon and 2 the female icon; any other value leaves the background
        // unset.
        int sex = userInfoPublicBean.getU_sex();
        if(sex ==1){
            img_sex.setBackgroundResource(R.drawable.sex_man);
        }else if(sex ==2){
            img_sex.setBackgroundResource(R.drawable.sex_girl);
        }
        String imageUrl = userInfoPublicBean.getU_img();
        // Center-crop then the round transform, with the same drawable shown while loading and on
        // error.
        Glide.with(this).setDefaultRequestOptions(new RequestOptions()
                        .centerCrop()
                        .transform(new GlideCircleTransform(this))//图圆角处理
                        .error(R.drawable.defaul_picdrile)
                        .placeholder(R.drawable.defaul_picdrile))
                .load(imageUrl)
                .into(img_photo);
    }

    private void listDataToNet() {
        int u_id = userInfoPublicBean.getU_id();
        // ra_type is sent empty and u_id is the author's id; for example, author 42 gives
        // ARTICLE_LIST?ra_type=&u_id=42.
        String url = MyUrl.ARTICLE_LIST+"?ra_type=&u_id="+u_id;
        Log.e("TAG","--作者 发布内容--->>"+url);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "请求失败--->" + e.getMessage());
            }
            @Override
            public void onResponse(String response) {
                Log.e("TAG", "作者详情上传后台成功------------------->" + response);
                try {
                    // A parse failure, such as a reply without the nested data object, is printed
                    // and leaves the list empty.
                    processDataNew(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private void processDataNew(String json) {
        Gson gson = new Gson();
        FamousShareNewBean strategyBean = gson.fromJson(json, FamousShareNewBean.class);
        // The articles sit two levels deep in the reply, under data and then data again.
        item = strategyBean.getData().getData();

        rcl_other_article.setAdapter(new MyArticleReleaseListAdapter(this, item,"111"));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcl_other_article.setLayoutManager(layoutManager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_me_back:
                finish();
                break;
            case R.id.rl_author:
                Intent i = new Intent(ArticlePersonalMessageActivity.this,ArticlePersonalMessageActivity.class);
                i.putExtra("ra_id",ra_id);
                startActivity(i);
                break;
            case R.id.btn_follow://加关注
                // Only state 400 sends an add request; 200, and the starting 0 before the query
                // answers, both send a cancel.
                if(state == 400){//未关注
                    dataToNetConcernAdd();
                }else{//已关注
                    dataToNetConcernConcel();
                }
                break;
            case R.id.btn_talk://聊天
                // The author's id is taken now and becomes the chat target once the friend post
                // returns.
                int r_id = userInfoPublicBean.getU_id();
                dataToNetFriendAdd(r_id);
                break;
        }

    }

    private void dataToNetToken() {
        String token = CacheUtils.getString(this, "token");
        Map<String,String> map = new HashMap<>();
        // Asks for the author's IM profile by id; the reply goes to the processData(String)
        // overload, not to the header fill.
        String url = MyUrl.GET_TOKEN+"?u_id="+userInfoPublicBean.getU_id();
        Log.e("TAG", "获取im用户信息--->" + url);
        OkHttpUtils.get().url(url).build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            processData(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "获取im用户信息------------------->" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "获取im用户信息请求失败--->" + e.getMessage());

                    }
                });
    }

    /**
     * Acts only on code 200; any other code leaves items and any provider already registered
     * unchanged.
     */
    private void processData(String json) {
        Gson gson = new Gson();
        RongYunMessageBean rongYunMessageBean = gson.fromJson(json, RongYunMessageBean.class);
        int code = rongYunMessageBean.getCode();
        if (code == 200) {
           items = rongYunMessageBean.getData();
            // Registers a single global provider. It answers only this author's id, with the
            // data read from the items field at call time; other ids get null.
            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                @Override
                public UserInfo getUserInfo(String s) {
                    if (!(""+items.getUserId()).equals(s)) {
                        return null;
                    }
                    // Ids are compared and returned as strings, so user id 42 becomes "42", and
                    // the avatar URL string is parsed into a Uri.
                    return new UserInfo(""+items.getUserId(),items.getU_nickname(),Uri.parse(items.getU_img()));
                }
                      }, true);
            System.out.println("---token1-->>"+items.getToken());
        }

    }
    /**
     * 添加好友    post请求
     */
    private void dataToNetFriendAdd(final int r_id) {
        String token = CacheUtils.getString(this, "token");
        Map<String,String> map = new HashMap<>();
        String url = MyUrl.ADD_FRIEND;
        Log.e("TAG", "添加好友--->" + url);
        // Sends the logged-in uid with the author's id as rel_id. Any reply, whatever it contains,
        // opens a private chat titled with the author's nickname, while a failed request only
        // logs.
        OkHttpUtils.post().url(url).addParams("u_id", uid)
                .addParams("rel_id", userInfoPublicBean.getU_id()+"").build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            RongIM.getInstance().startPrivateChat(ArticlePersonalMessageActivity.this,r_id+"",userInfoPublicBean.getU_nickname().toString());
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

    /**
     * 查询关注    get请求
     */
    private void dataToNetConcernQuery() {
        String token = CacheUtils.getString(this, "token");
        Map<String,String> map = new HashMap<>();
        String url = MyUrl.QUERY_CONCERN;
        Log.e("TAG", "查询关注--->" + url);
        // Queries with the logged-in uid and the author's id as related_u_id. Code "200" means
        // followed and "400" means not followed; any other code leaves the button and state
        // unchanged.
        OkHttpUtils.get().url(url).addParams("u_id", uid)
                .addParams("related_u_id", userInfoPublicBean.getU_id()+"").build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            if(code.equals("200")){//已关注
                                btn_follow.setText("已关注");
                                state = 200;
                            }else if(code.equals("400")){//未关注
                                btn_follow.setText("关注");
                                state = 400;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "查询关注消息提醒------------------->" + response);
                    }
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "查询关注请求失败--->" + e.getMessage());

                    }
                });
    }
    /**
     *     添加关注     post请求
     */
    private void dataToNetConcernAdd() {
        String token = CacheUtils.getString(this, "token");
        Map<String,String> map = new HashMap<>();
        String url = MyUrl.ADD_CONCERN;
        Log.e("TAG", "添加关注--->" + url);
        OkHttpUtils.post().url(url).addParams("u_id", uid)
                .addParams("related_u_id", userInfoPublicBean.getU_id()+"").build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // state is set to 200 on any reply before parsing, so the next tap
                            // sends a cancel even if the reply is not JSON.
                            state = 200;
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            if(code.equals("200")){
                                btn_follow.setText("已关注");
                                ToastUtil.showToast(ArticlePersonalMessageActivity.this,"关注成功");
                            }else if(code.equals("400")){
                                // A "400" reply also marks the button as followed, but without a
                                // toast.
                                btn_follow.setText("已关注");

                            }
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
    /**
     *     取消关注   get请求
     */
    private void dataToNetConcernConcel() {
        String token = CacheUtils.getString(this, "token");
        Map<String,String> map = new HashMap<>();
        String url = MyUrl.CANCEL_CONCERN;
        Log.e("TAG", "取消关注--->" + url);
        OkHttpUtils.get().url(url).addParams("u_id", uid)
                .addParams("related_u_id", userInfoPublicBean.getU_id()+"").build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // state is set to 400 on any reply, so the next tap sends an add; only
                            // code "200" resets the button text and shows a toast.
                            state = 400;
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            if(code.equals("200")){//取消成功
                                btn_follow.setText("关注");
                                ToastUtil.showToast(ArticlePersonalMessageActivity.this,"取消成功");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "取消关注消息提醒------------------->" + response);
                    }
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "取消关注请求失败--->" + e.getMessage());

                    }
                });
    }
    /**
     * 查询粉丝      get请求      返回的是粉丝个数
     */
    private void dataToNetFans() {
        String token = CacheUtils.getString(this, "token");
        Map<String,String> map = new HashMap<>();
        // Fan-count request for the author's id; processDataFans shows the count when the reply
        // code is 200.
        String url = MyUrl.FANS_NUM+"?u_id="+userInfoPublicBean.getU_id();
        Log.e("TAG", "粉丝数量--->" + url);
        OkHttpUtils.get().url(url).build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            processDataFans(response);
                            Log.e("TAG", "粉丝数量消息提醒------------------->" + response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "粉丝数量请求失败--->" + e.getMessage());
                    }
                });
    }

    private void processDataFans(String json) {
        Gson gson = new Gson();
        FansNumBean fansNumBean = gson.fromJson(json, FansNumBean.class);
        int code = fansNumBean.getCode();
        // On any other code the fan-count view keeps its layout text.
        if (code == 200) {
            fansItem = fansNumBean.getData();
            // Prepending "" builds a String from the count, so 15 shows as "15".
            tv_fans_num.setText(""+ fansItem.getCount());
        }

    }
}
