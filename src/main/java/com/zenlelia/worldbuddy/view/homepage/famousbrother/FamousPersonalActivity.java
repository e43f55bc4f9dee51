/*
 * Shows one user's profile page. onCreate reads the profile fields from the launching intent and
 * fills the header views, and a ViewPager shows two tabbed list fragments. Four independent
 * network requests then update the follow button and the like, collection and follow counts.
 * followS is the shared follow state: it starts at 0, the status query sets it, the add and cancel
 * callbacks flip it, and onClick reads it to pick which request to send. Both follow callbacks
 * re-request the follow count so the number tracks the change.
 */
package com.zenlelia.worldbuddy.view.homepage.famousbrother;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.FamousFollowNumBean;
import com.zenlelia.worldbuddy.bean.homePageBean.FamousStatusBean;
import com.zenlelia.worldbuddy.controller.adapter.NewSeniorHelpPagerAdapter;
import com.zenlelia.worldbuddy.controller.fragment.NewFamousCollectionListFragment;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.GlideUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class FamousPersonalActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tv_come, tv_school, tv_profession, tv_zan, tv_collect, tv_guanzhu;
    private ImageView iv_back;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private String nickName;
    private String from;
    private String profession;
    private String school;
    private String uImg;
    private String content;
    private int comment;
    private int follow;
    private int collection;
    private String playUrl;
    private int activity;
    private Button btn_follow;
    private ImageView img_photo;
    private ImageView img_sex;
    private int sex;
    /**
     * Profile id from the intent; sent as c_id in the status and like-count queries and as r_id in
     * the collection-count query.
     */
    private int id;
    /**
     * Id of the profile being viewed. It is compared with u_id to block self-follow, sent as
     * related_u_id, and passed to the tab fragments under the key "u_id".
     */
    private String cId;
    /**
     * Logged-in user's id and token, read from CacheUtils in initView rather than from the intent.
     */
    private String u_id;
    private String token;
    private FamousStatusBean.DataBean itemss;
    private int activityS, collectionS;
    /**
     * Follow state of the logged-in user toward cId: 0 means not following and 1 means following;
     * the click and the button drawable only act on these values.
     */
    private int followS = 0;
    /**
     * Shared by the collection-count and follow-count callbacks, so it holds whichever of the two
     * responses arrived last.
     */
    private int collectData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nickName = getIntent().getStringExtra("nickName");
        from = getIntent().getStringExtra("from");
        profession = getIntent().getStringExtra("profession");
        school = getIntent().getStringExtra("school");
        uImg = getIntent().getStringExtra("uImg");
        content = getIntent().getStringExtra("content");
        // The default passed is the field's own value, which is still 0 here, so a missing extra
        // yields 0.
        comment = getIntent().getIntExtra("comment", comment);
        follow = getIntent().getIntExtra("follow", follow);
        collection = getIntent().getIntExtra("collection", collection);
        playUrl = getIntent().getStringExtra("video");
        activity = getIntent().getIntExtra("activity", activity);
        sex = getIntent().getIntExtra("sex", sex);
        cId = getIntent().getStringExtra("c_id");
        id = getIntent().getIntExtra("id", id);
        System.out.println("---followS-->>" + followS);
        // initView must run first because it inflates the layout and binds the views that initData
        // writes into.
        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.activity_famous_personal);
        u_id = CacheUtils.getString(this, "u_id");
        token = CacheUtils.getString(this, "token");
        tv_come = (TextView) findViewById(R.id.tv_come);
        tv_school = (TextView) findViewById(R.id.tv_school);
        tv_profession = (TextView) findViewById(R.id.tv_profession);
        tv_zan = (TextView) findViewById(R.id.tv_zan);
        tv_collect = (TextView) findViewById(R.id.tv_collect);
        tv_guanzhu = (TextView) findViewById(R.id.tv_guanzhu);
        img_photo = (ImageView) findViewById(R.id.img_photo);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        img_sex = (ImageView) findViewById(R.id.img_sex);
        btn_follow = (Button) findViewById(R.id.btn_follow);
        btn_follow.setOnClickListener(this);

        mTabLayout = (TabLayout) findViewById(R.id.tlb_famous_personal);
        mViewPager = (ViewPager) findViewById(R.id.vp_famous_personal);
        initTabs();
        initViewPager();
        // These four requests are issued back to back with no ordering between their responses;
        // each callback touches only its own views, except the status query, which also sets
        // followS.
        dataToNetConcernQuery();
        dataToNetZanNum();
        dataToNetCollectNum();
        dataToNetGuanNum();
    }

    private void initViewPager() {
        mPagerAdapter = new NewSeniorHelpPagerAdapter(getSupportFragmentManager(), new NewSeniorHelpPagerAdapter.OnGetFragment() {
            @Override
            public Fragment newFragment(int pos) {
                Fragment retFragment;
                Bundle bundle = new Bundle();
                // Position 0 gets c_id "11" and every other position gets "22"; with the two
                // titles passed below, position 1 is the only other one used.
                switch (pos) {
                    case 0:
                        retFragment = new NewFamousCollectionListFragment();
                        bundle.putString("c_id", "11");
                        break;
                    case 1:
                        retFragment = new NewFamousCollectionListFragment();
                        bundle.putString("c_id", "22");
                        break;
                    default:
                        retFragment = new NewFamousCollectionListFragment();
                        bundle.putString("c_id", "22");
                        break;
                }

                // Fragments receive the viewed profile's id under "u_id", not the logged-in user's
                // id.
                bundle.putString("u_id", cId);
                bundle.putString("token", token);
                retFragment.setArguments(bundle);
                return (retFragment);
            }
        }, new String[]{"收藏", "全部"});
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
    }

    private void initTabs() {
        mTabLayout.addOnTabSelectedListener(mOnTabSelectedListener);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void initData() {
        // Only null falls back to the placeholder text; an empty string extra is shown as blank.
        tv_come.setText(from == null ? "未设置" : from);
        tv_profession.setText(profession == null ? "未设置" : profession);
        tv_school.setText(school == null ? "未设置" : school);
        GlideUtils.loadRoundImage(this, uImg, img_photo);
        // A sex value other than 1 or 2 leaves img_sex with whatever background the layout gives
        // it.
        if (sex == 1) {
            img_sex.setBackgroundResource(R.drawable.boy_bg);
        } else if (sex == 2) {
            img_sex.setBackgroundResource(R.drawable.girl_bg);
        }

        // followS is normally still its initial 0 here, so the button first shows guanzhu_bg until
        // processDataGl replaces it with the server's state.
        if (followS == 1) {
            btn_follow.setBackgroundResource(R.drawable.grxx_qxgz);
        } else if (followS == 0) {
            btn_follow.setBackgroundResource(R.drawable.guanzhu_bg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.btn_follow:
                System.out.println("--u_id--->>" + u_id + "hehehe" + cId);
                // TextUtils.equals treats two nulls as equal, so if neither id is set the
                // self-follow toast is shown.
                if (!TextUtils.equals(u_id, cId)) {
                    // Any followS value other than 0 or 1 sends no request on click.
                    if (followS == 1) {
                        dataToNetConcernConcel();
                    } else if (followS == 0) {
                        dataToNetConcernAdd();
                    }
                } else {
                    ToastUtil.showToast(v.getContext(), "自己不能关注自己哦");
                }
                break;
        }
    }

    TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    private void dataToNetConcernQuery() {
        String token = CacheUtils.getString(this, "token");
        Map<String, String> map = new HashMap<>();
        // The logged-in user goes as u_id, the viewed profile as related_u_id, and the profile id
        // as c_id.
        final String url = MyUrl.FAMOUS_STATUS_SEARCH + "?token=" + token + "&u_id=" + u_id + "&related_u_id=" + cId + "&c_id=" + id;
        Log.e("TAG", "查询赞查询--->" + MyUrl.FAMOUS_STATUS_SEARCH);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "查询关注请求失败--->" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The code is read as an int and then turned into a string; a missing or
                    // non-numeric code throws, is caught below, and leaves the button unchanged.
                    String code = jsonObject.getInt("code") + "";
                    if (code.equals("200")) {
                        // The full response is parsed a second time with Gson to reach the nested
                        // data object.
                        processDataGl(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "查询赞，评论，收藏 消息提醒------------------->" + response);
            }
        });
    }

    private void processDataGl(String response) {
        FamousStatusBean famousStatusBean = new Gson().fromJson(response, FamousStatusBean.class);
        itemss = famousStatusBean.getData();

        activityS = itemss.getCommentActivity();
        collectionS = itemss.getCollection();
        followS = itemss.getFollow();
        // Every nonzero follow value shows the cancel drawable, unlike initData, which only
        // handles 0 and 1.
        if (followS == 0) {
            btn_follow.setBackgroundResource(R.drawable.guanzhu_bg);

        } else {
            btn_follow.setBackgroundResource(R.drawable.grxx_qxgz);
        }
    }

    private void dataToNetConcernAdd() {
        Map<String, String> map = new HashMap<>();
        final String url = MyUrl.ADD_CONCERN;
        Log.e("TAG", "添加关注--->" + url);
        // Sent as a POST with form parameters for the logged-in user and the viewed profile; the
        // token is not included.
        OkHttpUtils.post().url(url).addParams("u_id", u_id)
                .addParams("related_u_id", cId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "好友添加请求失败--->" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // org.json getString turns a numeric 200 into "200", so both numeric and
                    // string codes match here.
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        btn_follow.setBackgroundResource(R.drawable.grxx_qxgz);
                        // Setting followS to 1 makes the next click send the cancel request
                        // instead of another add.
                        followS = 1;
                        // The follow count is fetched again so tv_guanzhu reflects the new follow.
                        dataToNetGuanNum();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "好友添加消息提醒------------------->" + response);
            }
        });
    }

    private void dataToNetConcernConcel() {
        Map<String, String> map = new HashMap<>();
        final String url = MyUrl.CANCEL_CONCERN;
        Log.e("TAG", "取消关注--->" + url);
        OkHttpUtils.get().url(url).addParams("u_id", u_id)
                .addParams("related_u_id", cId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "取消关注请求失败--->" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                            // Resetting to 0 makes the next click send an add request.
                            followS = 0;
                            btn_follow.setBackgroundResource(R.drawable.guanzhu_bg);
                            dataToNetGuanNum();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "取消关注消息提醒------------------->" + response);
            }
        });
    }


    private void dataToNetZanNum() {
        String token = CacheUtils.getString(this, "token");
        Map<String, String> map = new HashMap<>();
        // The like count is keyed by the profile id; sign is a fixed value.
        final String url = MyUrl.FAMOUS_ZAN_NUM + "?token=" + token + "&c_id=" + id + "&sign=" + 30;
        Log.e("TAG", "点赞总数--->" + MyUrl.FAMOUS_ZAN_NUM);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "点赞总数--失败->" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        // getInt also accepts a numeric string, and throws for anything else,
                        // which leaves tv_zan unchanged.
                        int zanData = jsonObject.getInt("data");
                        tv_zan.setText(zanData + "");
                    } else {
                        tv_zan.setText("0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "点赞总数------------------->" + response);
            }
        });
    }

    private void dataToNetCollectNum() {
        String token = CacheUtils.getString(this, "token");
        Map<String, String> map = new HashMap<>();
        final String url = MyUrl.FAMOUS_COLLECTION_NUM + "?token=" + token + "&r_id=" + id;
        Log.e("TAG", "收藏总数--->" + MyUrl.FAMOUS_COLLECTION_NUM);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "收藏总数--失败->" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        // For example, a response with code 200 and data 5 sets collectData to 5
                        // and shows "5".
                        collectData = jsonObject.getInt("data");
                        System.out.println("--data->>" + collectData);
                        tv_collect.setText(collectData + "");

                    } else {
                        tv_collect.setText("0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "收藏总数------------------->" + response);
            }
        });
    }

    private void dataToNetGuanNum() {
        String token = CacheUtils.getString(this, "token");
        Map<String, String> map = new HashMap<>();
        // The follow count is keyed by the viewed profile's id, not by the logged-in user's.
        final String url = MyUrl.FAMOUS_GUAN_NUM + "?token=" + token + "&u_id=" + cId;
        Log.e("TAG", "关注总数--->" + MyUrl.FAMOUS_GUAN_NUM);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "关注总数--失败->" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        FamousFollowNumBean famousFollowNumBean = new Gson().fromJson(response, FamousFollowNumBean.class);

                        // This overwrites collectData, so after this callback the field holds the
                        // follow count rather than the collection count.
                        collectData = famousFollowNumBean.getData().getCount();
                        System.out.println("--dataguan->>" + collectData);
                        tv_guanzhu.setText(collectData + "");

                    } else {
                        tv_guanzhu.setText("0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "关注总数------------------->" + response);
            }
        });
    }
}
