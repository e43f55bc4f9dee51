/*
 * Shows one user's profile, picked by the integer u_id passed in the launching intent, with header
 * texts, a label grid, an album strip, a banner carousel, a list of that user's activities, a
 * follow toggle and a comment list with a dialog for adding comments. onCreate reads the viewer's
 * cached id and the target id, and initView binds the views and starts two requests: the profile
 * and the travel-together list. The profile response stores the profile in item and then starts
 * three more requests: activities, follow status and comments. Each of those reads item, so they
 * can only start after it is set. Follow status is kept in the state field, and the click handlers
 * read it to choose between following and unfollowing.
 */
package com.zenlelia.worldbuddy.view.homepage.appoint;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.AppointActiveListBean;
import com.zenlelia.worldbuddy.bean.homePageBean.AppointCommitBean;
import com.zenlelia.worldbuddy.bean.homePageBean.AppointInviteOtherBean;
import com.zenlelia.worldbuddy.bean.homePageBean.AppointMessageBean;
import com.zenlelia.worldbuddy.controller.adapter.StudentIdAdapter;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.AppointCommitAdapter;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.AppointItemAdapter;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.MyAppointListAdapter;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.GlideCircleTransform;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.RollViewPager;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zenlelia.worldbuddy.view.minePage.LoginPageActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

/**
 * Every click on a bound view comes to the single onClick below, which switches on the view id.
 * The network callbacks write into the fields and adapters while the screen is open.
 */
public class AppointMessageActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;
    private ImageView img_photo;
    private TextView tv_autograph;
    private TextView tv_star;
    private TextView tv_position;
    private TextView tv_school;
    private TextView tv_major;
    private TextView tv_come;
    private TextView tv_always;
    private TextView tv_invite;
    private ImageView iv_item_icon2;
    private Button tv_send;
    private RecyclerView rl_album;
    private RecyclerView rl_appoint;
    private RecyclerView rl_invite;
    private List<AppointMessageBean.DataBean.BannerBean> itemImg;
    private List<AppointMessageBean.DataBean.LabelBean> itemLabel;
    private List<AppointMessageBean.DataBean.AlbumBean> itemAlbum;
    /**
     * Activities of the shown user, filled by processDataActive and passed to the adapters of both
     * the activity list and the invite dialog.
     */
    private List<AppointActiveListBean.DataBean> itemActive;
    /**
     * Set only when the travel-together request returns code 200. Until then it stays null and is
     * passed to the adapters as it is.
     */
    private List<AppointInviteOtherBean.DataBean> itemInvite;
    private TextView tv_name;
    private TextView tv_message;
    private String imageUrl;
    private String name;
    private String message;
    private String autograph;
    private EditText edt_content;
    private Button btn_commit;
    private Dialog dialog;
    private RecyclerView rl_sign;
    private TextView tv_guanzhu;
    private ImageView img_guanzhu;
    private LinearLayout ll_guanzhu_open;
    private List<AppointCommitBean.DataBean> itemCommit;

    private View rollView;
    private LinearLayout dotsLl;
    private ArrayList<View> dotList;
    private RollViewPager mViewPager;
    private LinearLayout topNewsViewpager;
    private RecyclerView rl_commit;
    private Dialog dialog2;

    /**
     * Titles taken from the profile's labels, in server order, rebuilt on each profile response.
     */
    private List<String> label;
    /**
     * The parsed profile. It is null until the first profile response is parsed, and the follow,
     * comment and invite code all read its u_id.
     */
    private AppointMessageBean.DataBean item;
    /**
     * Id of the user whose profile is shown, read from the intent extra. The viewer's own id is
     * the String uid.
     */
    private int u_id;
    /**
     * Album image strings copied one for one from the profile's album list, in the same order.
     */
    private String[] album;
    /**
     * Follow status as the follow requests left it: 200 for followed, 400 for not followed, and 0
     * before the query answers. In state 0 the follow clicks do nothing.
     */
    private int state =0;
    /**
     * The viewer's own id from the cache, sent as u_id in the follow and comment requests. It can
     * be empty or null when nothing is cached.
     */
    private String uid;
    /**
     * Banner image URLs for the carousel. processData builds this list before initViewPager, which
     * needs it to be non-null.
     */
    private ArrayList<String> list1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView because initView compares it with the target id.
        uid = CacheUtils.getString(this, "u_id");
        // The default is the field's current value, which is 0 here, so a missing extra loads the
        // profile for id 0.
        u_id = getIntent().getIntExtra("u_id",u_id);
        initView();
    }
    /**
     * Sets the layout, binds the views and wires the clicks, then starts the profile and
     * travel-together requests. Every view must be bound before the requests go out, because their
     * callbacks write into these views.
     */
    private void initView() {
        setContentView(R.layout.activity_appoint_message);
        img_guanzhu = (ImageView) findViewById(R.id.img_guanzhu);
        img_guanzhu.setOnClickListener(this);
        // The follow controls start in the not-followed look, and dataToNetConcernQuery changes
        // them once the server answers.
        img_guanzhu.setBackgroundResource(R.drawable.guanzhu_no);
        ll_guanzhu_open = (LinearLayout) findViewById(R.id.ll_guanzhu_open);
        ll_guanzhu_open.setVisibility(View.GONE);

        //返回
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        //头像
        img_photo = (ImageView) findViewById(R.id.img_photo);
        //用户名
        tv_name = (TextView) findViewById(R.id.tv_name);
        //来自
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name = (TextView) findViewById(R.id.tv_name);
        //简介
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_autograph = (TextView) findViewById(R.id.tv_autograph);

        //星座
        tv_star = (TextView) findViewById(R.id.tv_star);

        //常驻地区
        tv_position = (TextView) findViewById(R.id.tv_position);
        //学校
        tv_school = (TextView) findViewById(R.id.tv_school);

        //专业
        tv_major = (TextView) findViewById(R.id.tv_major);

        //来自
        tv_come = (TextView) findViewById(R.id.tv_come);

        //常驻
        tv_always = (TextView) findViewById(R.id.tv_always);

        //发起邀请
        tv_invite = (TextView) findViewById(R.id.tv_invite);
        tv_invite.setOnClickListener(this);

        //关注的人

        tv_guanzhu = (TextView) findViewById(R.id.tv_guanzhu);
        tv_guanzhu.setOnClickListener(this);
        //添加评论
        btn_commit = (Button) findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);

        //轮播
        rollView = findViewById(R.id.layout_roll_view);
        dotsLl = (LinearLayout) findViewById(R.id.dots_ll);
        topNewsViewpager = (LinearLayout) findViewById(R.id.top_news_viewpager);
        //头部约伴
        rl_appoint = (RecyclerView) findViewById(R.id.rl_appoint);
        //签名调侃
        rl_sign = (RecyclerView) findViewById(R.id.rl_sign);
        rl_album = (RecyclerView) findViewById(R.id.rl_album);
        rl_commit = (RecyclerView) findViewById(R.id.rl_commit);

        // When the viewer is looking at their own profile the invite entry is hidden. For example,
        // with a cached uid of "42" and an extra of 42, the invite entry is hidden. The cached
        // string must parse as an int whenever it is non-empty.
        if (!TextUtils.isEmpty(uid)&&u_id == Integer.parseInt(uid)){
            tv_invite.setVisibility(View.GONE);
        }
        // The two requests are independent and their responses may come back in either order.
        dataToNet();
        dataToNetTravelTogether();
    }

    //设置小圆点指示器
    private void initDot(int count) {
        // Builds a fresh dot list and clears the old dots first, so a repeated call does not pile
        // up indicators. A count of 0 leaves the container and the list empty.
        dotList = new ArrayList<>();
        dotsLl.removeAllViews();
        for (int i = 0; i < count; i++) {
            // Each dot is 6 dp square, converted to pixels. The 5 horizontal margins are raw
            // pixels, since setMargins takes pixels.
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(6), DensityUtil.dip2px(6));
            dotParams.setMargins(5, 0, 5, 0);
            View dot = new View(this);
            // Only the first dot starts highlighted, to match the first page. RollViewPager gets
            // the focus and normal resource ids to swap them as the pages change.
            if (i==0){
                dot.setBackgroundResource(R.mipmap.point_facous);
            }else {
                dot.setBackgroundResource(R.mipmap.point_normal);
            }
            dot.setLayoutParams(dotParams);
            dotsLl.addView(dot);
            dotList.add(dot);
        }
    }

    //初始化ViewPager
    private void initViewPager() {
        // One dot per banner URL, so list1 must already be filled. processData does that just
        // before calling this method.
        initDot(list1.size());
        Log.e("TAG", "list1.size()=======" + list1.size());
        // Clicking a page only acts when the cached isLogin flag is false, and then it opens the
        // login screen. For a logged-in viewer a click does nothing.
        mViewPager = new RollViewPager(this, dotList, R.mipmap.point_facous, R.mipmap.point_normal, new RollViewPager.OnPagerClickCallback() {
            @Override
            public void onPagerClick(int position) {
                //点击事件
                boolean isLogin = CacheUtils.getBoolean(AppointMessageActivity.this,"isLogin");
                if (!isLogin){
                    Intent intent = new Intent(AppointMessageActivity.this,LoginPageActivity.class);
                    startActivity(intent);
                }
            }
        });
        mViewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        //设置图片轮播
        if (list1.size() != 0) {
            mViewPager.setUriList(list1);
            Log.e("TAG", "22222222222" + list1);
        } else {
            Toast.makeText(this,"上传照片，可以让别人更了解你哦",Toast.LENGTH_LONG).show();
        }

        //开始轮播
        mViewPager.startRoll();

        // Removes any pager from an earlier profile load before adding the new one, so only one
        // carousel is shown.
        topNewsViewpager.removeAllViews();
        topNewsViewpager.addView(mViewPager);
    }

    /**
     * Requests the profile of u_id and hands the body to processData. Any exception while parsing
     * or filling the views is caught and printed, so a bad response leaves the screen partly
     * filled and starts none of the follow-up requests.
     */
    private void dataToNet() {
        String token = CacheUtils.getString(this, "token");

        Map<String, String> map = new HashMap<>();

        // The token and id are joined into the query string as they are, with no encoding. The
        // empty map adds no parameters. The log shows only the base URL, not the token.
        String params = "?token=" + token + "&u_id=" + u_id;
        String url = MyUrl.APPOINT_MESSAGE + params;
        Log.e("TAG", "约伴详情--->" + MyUrl.APPOINT_MESSAGE);


        OkHttpUtils.get()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // The raw response is logged after this call whether or not it
                            // succeeded.
                            processData(response);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "上传时间请求成功-------约伴详情------------>" + response);

                    }

                    @Override
                    public void onError(Request request, Exception e) {

                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }
                });
    }
    /**
     * Parses the profile, stores it in item and fills the screen. It also starts the activity,
     * follow-status and comment requests, all of which read item. If the label, album or banner
     * list is missing from the JSON, the loop over it throws, and the steps after it are skipped.
     */
    private void processData(final String json) {

        AppointMessageBean appointMessageBean = new Gson().fromJson(json, AppointMessageBean.class);

        // Set first, because dataToNetActive's response and the later requests read this field.
        item = appointMessageBean.getData();
        itemImg = appointMessageBean.getData().getBanner();
        itemLabel = appointMessageBean.getData().getLabel();

        itemAlbum = appointMessageBean.getData().getAlbum();

        // Started before the views are filled. Its response is delivered later, by which time item
        // is already set.
        dataToNetActive();
        //headIcon
        imageUrl = item.getU_img();
        // Loads the avatar cropped to a circle. The same placeholder icon shows while it loads and
        // when it fails, including when the URL is null.
        Glide.with(this.getApplicationContext()) // 上下文
                .setDefaultRequestOptions(
                        new RequestOptions() // 这里是设置圆形，图片加载失败等图片设置。
                                .centerCrop()
                                .transform(new GlideCircleTransform(this))
                                .error(R.drawable.icon_shade_user_48x48)	    // 设置错误图片
                                .placeholder(R.drawable.icon_shade_user_48x48)   // 设置占位图片
                )
                .load(imageUrl) // 加载图片路径
                .into(img_photo);// 加载到ImageView
        //user_name
        name = item.getU_nickname();
        tv_name.setText(name);
        //from
        message = "来自：" + item.getFrom_location();
        tv_message.setText(message);
        //签名
        autograph = item.getU_autograph();
        tv_autograph.setText(autograph);

        tv_position.setText(item.getOffen_region());
        tv_star.setText(item.getConstellation());
        tv_school.setText(item.getSchool());
        tv_major.setText(item.getProfession());
        tv_come.setText(item.getFrom_location());
        tv_always.setText(item.getOften_location());

        // Collects only each label's title. For example, labels titled A, B and C give label = [A,
        // B, C].
        label = new ArrayList<String>();
        for (int i = 0;i<itemLabel.size();i++) {
            label.add(itemLabel.get(i).getTitle());
        }

        // The same list is given for both adapter arguments. With three columns, 5 labels lay out
        // as one row of 3 and one row of 2.
        rl_sign.setAdapter(new AppointItemAdapter(this,label,label));
        rl_sign.setLayoutManager(new GridLayoutManager(this, 3));

        // An empty album gives a zero-length array and an empty horizontal strip.
        int size = itemAlbum.size();
        album = new String[size];
        for (int i = 0; i <size ; i++){
            album[i] =itemAlbum.get(i).getAlbum();
            System.out.println("");

        }
        rl_album.setAdapter(new StudentIdAdapter(this,album));
        rl_album.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        //查询是否关注
        dataToNetConcernQuery();

        //约伴评论列表
        dataToNetCommit();

        // Banner strings are copied in server order, and initViewPager makes one dot and one page
        // for each.
        list1 = new ArrayList<String>();
        Log.e("TAG", "111111111111");
        for (int i = 0; i < itemImg.size(); i++) {
            String b_img = itemImg.get(i).getBanner();
            Log.e("TAG", "b_img=======" + b_img);
            list1.add(b_img);
        }

        //初始化轮播
        initViewPager();

    }
    /**
     * Requests the activities of u_id in the same way dataToNet requests the profile, and passes
     * the body to processDataActive. Failures are only printed or logged.
     */
    private void dataToNetActive() {
        String token = CacheUtils.getString(this, "token");

        Map<String, String> map = new HashMap<>();

        String params = "?token=" + token + "&u_id=" + u_id;
        String url = MyUrl.APPOINT_ACTIVITY_LIST + params;
        Log.e("TAG", "约伴活动列表--->" + MyUrl.APPOINT_ACTIVITY_LIST);

        OkHttpUtils.get()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            processDataActive(response);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "上传时间请求成功-------约伴活动列表------------>" + response);

                    }

                    @Override
                    public void onError(Request request, Exception e) {

                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }
                });
    }

    /**
     * Stores the activity list and shows it under the profile. The UserInfo is copied from the
     * stored profile (this.item), which the local named item hides inside this method.
     */
    private void processDataActive(final String json) {
        AppointActiveListBean appointActiveListBean = new Gson().fromJson(json, AppointActiveListBean.class);

        itemActive = appointActiveListBean.getData();
        System.out.println("--imageUrl1->>"+imageUrl);
        final MyAppointListAdapter.UserInfo item = new MyAppointListAdapter.UserInfo();
        item.setConstellation(this.item.getConstellation());
        item.setFrom_location(this.item.getFrom_location());
        item.setNick_name(this.item.getU_nickname());
        item.setUser_img(this.item.getU_img());
        item.setU_id(this.item.getU_id());
        // Mode 1 is used for this on-page list and mode 2 for the invite dialog, with the same
        // data and user info.
        rl_appoint.setAdapter(new MyAppointListAdapter(this,itemActive,itemInvite,item,1));
        rl_appoint.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
    }

    @Override
    public void onClick(View v) {
        // The follow image and the follow text run the same toggle. Add or cancel is chosen from
        // state, which only the follow responses set.
        switch (v.getId()){
            case R.id.iv_back:
                System.out.println("-----finish");
                finish();
                break;
            case R.id.img_guanzhu:       //关注
                // 400 means not followed, so a click follows; 200 means followed, so a click
                // unfollows. The text is shown or hidden at once, before the server answers, and
                // the response sets the views again.
                if (state == 400) {
                    dataToNetConcernAdd();
                    tv_guanzhu.setVisibility(View.VISIBLE);
                } else if (state == 200) {
                    dataToNetConcernConcel();
                    tv_guanzhu.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_invite:   //邀请
                // The invite list shows the profile, so it opens once the profile has come.
                if (item != null) {
                    showListDialog();
                }
                break;
            // Same toggle as the follow image above, so a tap on either control has the same
            // effect.
            case R.id.tv_guanzhu:

                if (state == 400) {
                    dataToNetConcernAdd();
                    tv_guanzhu.setVisibility(View.VISIBLE);
                } else if (state == 200) {
                    dataToNetConcernConcel();
                    tv_guanzhu.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_commit://添加评论
                // Builds a new comment dialog on every tap.
                showListDialogAdd();
                break;
        }
    }
    //查询关注状态
    private void dataToNetConcernQuery() {
        // Asks whether the viewer (uid) follows the shown user (item's u_id). Requires item, which
        // is why processData calls this only after it is set. The token is read but not sent.
        String token = CacheUtils.getString(this, "token");
        Map<String, String> map = new HashMap<>();

        String url = MyUrl.QUERY_CONCERN ;
        Log.e("TAG", "查询关注--->" + url);

        OkHttpUtils.get()
                .url(url)
                .addParams("u_id",uid)
                .addParams("related_u_id",""+item.getU_id())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            String s = new JSONObject(response).getString("code");
                            // Code 200 means followed: filled icon, the open section shown, the
                            // follow text hidden and state set to 200. Any code other than 200 or
                            // 400 leaves the views and state untouched.
                            if (s.equals("200")){
                                img_guanzhu.setBackgroundResource(R.drawable.guanzhu);
                                ll_guanzhu_open.setVisibility(View.VISIBLE);
                                tv_guanzhu.setVisibility(View.GONE);
                                state =200;
                            }else if (s.equals("400")){
                                img_guanzhu.setBackgroundResource(R.drawable.guanzhu_no);
                                ll_guanzhu_open.setVisibility(View.GONE);
                                tv_guanzhu.setVisibility(View.VISIBLE);
                                state =400;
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
    //添加关注
    private void dataToNetConcernAdd() {
        // Posts a follow of the shown user by the viewer as form fields. The click handler calls
        // it only when state is 400.
        String token = CacheUtils.getString(this, "token");
        Map<String, String> map = new HashMap<>();

        String url = MyUrl.ADD_CONCERN ;
        Log.e("TAG", "添加关注--->" + url);

        OkHttpUtils.post()
                .url(url)
                .addParams("u_id",uid)
                .addParams("related_u_id",""+item.getU_id())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // state becomes 200 as soon as any response arrives, before the code
                            // is read. After a 400 reply the next click will therefore try to
                            // unfollow.
                            state =200;
                            String code = new JSONObject(response).getString("code");
                            // A 200 reply switches to the followed look and shows a success toast.
                            // A 400 reply puts back the not-followed look without a toast.
                            if (code.equals("200")){
                                img_guanzhu.setBackgroundResource(R.drawable.guanzhu);
                                ll_guanzhu_open.setVisibility(View.VISIBLE);
                                tv_guanzhu.setVisibility(View.GONE);
                                ToastUtil.showToast(AppointMessageActivity.this,"关注成功");
                            }else if (code.equals("400")){
                                img_guanzhu.setBackgroundResource(R.drawable.guanzhu_no);
                                ll_guanzhu_open.setVisibility(View.GONE);
                                tv_guanzhu.setVisibility(View.VISIBLE);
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
    //取消关注
    private void dataToNetConcernConcel() {
        // Sends the unfollow as a GET with the same two ids as the query. The click handler calls
        // it only when state is 200.
        String token = CacheUtils.getString(this, "token");
        Map<String, String> map = new HashMap<>();

        String url = MyUrl.CANCEL_CONCERN ;
        Log.e("TAG", "取消关注--->" + url);

        OkHttpUtils.get()
                .url(url)
                .addParams("u_id",uid)
                .addParams("related_u_id",""+item.getU_id())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // state becomes 400 on any response, before the code is read, so the
                            // next click tries to follow again.
                            state =400;
                            String code = new JSONObject(response).getString("code");

                            // Only code 200 changes the views and shows the toast. Other codes
                            // change state but leave the look as it was.
                            if (code.equals("200")){
                                ll_guanzhu_open.setVisibility(View.GONE);
                                tv_guanzhu.setVisibility(View.VISIBLE);
                                img_guanzhu.setBackgroundResource(R.drawable.guanzhu_no);
                                ToastUtil.showToast(AppointMessageActivity.this,"取消成功");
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
    //设置邀请列表
    private void showListDialog() {
        // Makes a new dialog each time it opens and keeps it in dialog. The caller ensures item is
        // set, because the user info below reads it.
        dialog =  new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.item_studentid_big,null);
        rl_invite = (RecyclerView) dialogView.findViewById(R.id.rl_invite);
        // Built in the same way as in processDataActive, so both lists describe the shown user in
        // the same way.
        final MyAppointListAdapter.UserInfo item = new MyAppointListAdapter.UserInfo();
        item.setConstellation(this.item.getConstellation());
        item.setFrom_location(this.item.getFrom_location());
        item.setNick_name(this.item.getU_nickname());
        item.setUser_img(this.item.getU_img());
        item.setU_id(this.item.getU_id());
        // Mode 2 with the same activity and invite lists as the on-page list. Either list may
        // still be null if its request has not come back.
        rl_invite.setAdapter(new MyAppointListAdapter(this,itemActive,itemInvite,item,2));
        rl_invite.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        dialog.setContentView(dialogView);
        // Copies the dialog window's current attributes and changes only the size: full width and
        // content height. The new size is applied after show().
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width =WindowManager.LayoutParams.MATCH_PARENT;
        lp.height =WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        window.setAttributes(lp);
    }
    /**
     * Fetches the travel-together list with only the token, independent of u_id. On code 200 the
     * data is stored for the adapters, and nothing is redrawn.
     */
    private void dataToNetTravelTogether() {
        String token = CacheUtils.getString(this, "token");
        Map<String, String> map = new HashMap<>();

        String url = MyUrl.APPOINT_TRAVEL_TOGETHER+"?token="+token ;
        Log.e("TAG", "参与者参与列表--->" + MyUrl.APPOINT_TRAVEL_TOGETHER);

        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            String code = new JSONObject(response).getString("code");
                            // Reading the code first means a non-200 reply is never parsed, so
                            // itemInvite keeps its earlier value.
                            if (code.equals("200")){
                                processDataInvite(response);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "参与者参与列表------------------->" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {

                        Log.e("TAG", "参与者参与列表失败--->" + e.getMessage());
                    }
                });
    }

    /**
     * Only stores the list. Adapters built after this point get it, and adapters built before it
     * keep the value they were given.
     */
    private void processDataInvite(String json) {
        AppointInviteOtherBean appointInviteOtherBean = new Gson().fromJson(json, AppointInviteOtherBean.class);
        itemInvite = appointInviteOtherBean.getData();

    }
    /**
     * Loads the comments on the shown user. It runs from processData after item is set, and again
     * after each successful comment post.
     */
    private void dataToNetCommit() {
        String token = CacheUtils.getString(this, "token");
        // This local String shadows the int field: the query's u_id is the viewer's cached id, and
        // c_id is the shown user's id.
        String u_id = CacheUtils.getString(this, "u_id");
        Map<String, String> map = new HashMap<>();

        // For example, token "abc", shown user 42 and viewer "7" give APPOINT_COMMIT +
        // "?token=abc&c_id=42&sign=11&u_id=7".
        final String url = MyUrl.APPOINT_COMMIT+"?token="+token+"&c_id="+item.getU_id()+"&sign=11"+"&u_id="+u_id ;
        Log.e("TAG", "评论列表--->" + MyUrl.APPOINT_COMMIT);

        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            String code = new JSONObject(response).getString("code");
                            if (code.equals("200")){
                                processDataCommit(response);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "评论列表------------------->" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {

                        Log.e("TAG", "评论列表失败--->" + e.getMessage());
                    }
                });
    }

    /**
     * Each reload builds a new adapter and layout manager, replacing the old list completely. The
     * viewer's uid is passed to the adapter along with the comments.
     */
    private void processDataCommit(String json) {
        AppointCommitBean appointCommitBean = new Gson().fromJson(json, AppointCommitBean.class);
        itemCommit = appointCommitBean.getData();
        rl_commit.setAdapter(new AppointCommitAdapter(this,itemCommit,uid));
        rl_commit.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
    }
    /**
     * Posts a comment by the viewer on the shown user. The request body comes only from the
     * addParams calls below.
     */
    private void dataToNetCommitAdd(String content) {
        String token = CacheUtils.getString(this, "token");
        String u_id = CacheUtils.getString(this, "u_id");
        Map<String, String> map = new HashMap<>();
        map.put("?token=",token);
        map.put("u_id",u_id);
        map.put("sign","11");
        map.put("c_content",content);
        map.put("c_id",""+item.getU_id());
        map.put("for_id","");

        String url = MyUrl.APPOINT_ADD_COMMIT ;

        Log.e("TAG", "添加评论--->" + url);

        OkHttpUtils.post()
                .url(url)
                .addParams("token",token)
                .addParams("u_id",u_id)
                .addParams("sign","11")
                .addParams("c_content",content)
                .addParams("c_id",""+item.getU_id())
                .addParams("for_id","")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            String code = new JSONObject(response).getString("code");
                            // A successful post reloads the whole list from the server, so the new
                            // comment appears without being added locally.
                            if (code.equals("200")){
                                dataToNetCommit();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "添加评论------------------->" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {

                        Log.e("TAG", "评论列表失败--->" + e.getMessage());
                    }
                });
    }
    private void dataToNetCommitGood(String content) {
        String token = CacheUtils.getString(this, "token");
        String u_id = CacheUtils.getString(this, "u_id");
        Map<String, String> map = new HashMap<>();
        map.put("?token=",token);
        map.put("u_id",u_id);
        map.put("sign","11");
        map.put("c_content",content);
        map.put("c_id",""+item.getU_id());
        map.put("for_id","");

        String url = MyUrl.APPOINT_COMMIT_GOOD ;

        Log.e("TAG", "点赞--->" + url);

        OkHttpUtils.post()
                .url(url)
                .addParams("?token=",token)
                .addParams("u_id",u_id)
                .addParams("sign","11")
                .addParams("c_content",content)
                .addParams("c_id","")
                .addParams("for_id","")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            new JSONObject(response).getString("code");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "点赞------------------->" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {

                        Log.e("TAG", "评论列表失败--->" + e.getMessage());
                    }
                });
    }
    /**
     * Opens a full-width comment box whose send button posts the text and closes the dialog. A new
     * dialog and views replace the fields on each call.
     */
    private void showListDialogAdd() {
         dialog2 =  new Dialog(this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.item_commit_appoint,null);
        tv_send = (Button) dialogView.findViewById(R.id.tv_send);
        edt_content = (EditText) dialogView.findViewById(R.id.edt_content);
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read when send is tapped, not when the dialog opens.
                String content = edt_content.getText().toString();
                System.out.println("---content>>"+content);
                dataToNetCommitAdd(content);
                // The dialog closes right after the request is queued, without waiting for the
                // result. A failed post only shows up in the log.
                dialog2.dismiss();
            }
        });
        //弹出软件盘
        InputMethodManager inputManager =
                (InputMethodManager) edt_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asked here while the dialog is not yet shown. The timer below asks again once the dialog
        // is on screen.
        inputManager.showSoftInput(edt_content, 0);

        dialog2.setContentView(dialogView);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog2.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width =WindowManager.LayoutParams.MATCH_PARENT;
        lp.height =WindowManager.LayoutParams.WRAP_CONTENT;
        dialog2.show();
        window.setAttributes(lp);
        //定时器
        Timer timer = new  Timer();
        // Runs once, 200 ms after show(), on the UI thread (the Timer's own thread may not touch
        // views). It looks up the field again from dialog2 so the focus goes to the view inside the
        // shown dialog.
        timer.schedule(new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        edt_content = (EditText) dialog2.findViewById(R.id.edt_content);
                        edt_content.setFocusable( true );
                        edt_content.setFocusableInTouchMode( true );
                        edt_content.requestFocus();
                        //弹出软件盘
                        InputMethodManager inputManager =
                                (InputMethodManager) edt_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(edt_content, 0);
                    }
                });
            }
        }, 200 );
    }
}
