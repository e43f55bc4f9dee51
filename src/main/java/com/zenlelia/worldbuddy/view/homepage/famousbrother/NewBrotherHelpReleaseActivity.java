/*
 * Hosts a release screen with picture and video tabs: tapping a tab swaps which fragment is
 * visible inside the fl_airport container and highlights that tab as white text on black2, after
 * both tabs are reset to dark text on white. onCreate wires the clicks, shows the picture fragment
 * first, and fetches the signed-in user's profile with a GET built from the cached token and u_id.
 * Every onResume requests external storage read and write permission and closes the screen when
 * the result is false. The fragments are kept in fields and found again by tag after recreation,
 * so each is added to the container once.
 */
package com.zenlelia.worldbuddy.view.homepage.famousbrother;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.AppointMessageBean;
import com.zenlelia.worldbuddy.controller.fragment.AirportFragment;
import com.zenlelia.worldbuddy.controller.fragment.PullPictureFragment;
import com.zenlelia.worldbuddy.controller.fragment.PullVideoFragment;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.permission.RxPermissions;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zenlelia.worldbuddy.view.minePage.NewPersonalMessageActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class NewBrotherHelpReleaseActivity extends AppCompatActivity implements View.OnClickListener {
    //创建Fragment对象
    private PullPictureFragment pullPictureFrg;
    private PullVideoFragment pullVideoFrg;
    private AirportFragment airportFrg;private AirportFragment airportFrg2;

    /**
     * Holds only the latest picture-tab transaction; switchHomePagerFragment2 uses its own local
     * transaction instead.
     */
    private FragmentTransaction transaction;
    private Context mContext;
    private ImageView iv_fr;
    private TextView tv_picture, tv_video;
    private RxPermissions mRxPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_new_brother_help_release);
        mRxPermissions = new RxPermissions(this);

        iv_fr = (ImageView) findViewById(R.id.iv_fr);
        iv_fr.setOnClickListener(this);
        tv_picture = (TextView) findViewById(R.id.tv_picture);
        tv_picture.setOnClickListener(this);
        tv_video = (TextView) findViewById(R.id.tv_video);
        tv_video.setOnClickListener(this);
        // The picture tab starts highlighted because switchHomePagerFragment below makes the
        // picture fragment the visible one.
        tv_picture.setTextColor(Color.parseColor("#ffffff"));
        tv_picture.setBackgroundResource(R.color.black2);

        // After recreation the fragment manager has already restored the added fragments, so they
        // are looked up by tag; leaving the fields null here would make the switch methods add a
        // second copy on top of the restored one.
        if (savedInstanceState != null) {
            pullPictureFrg = (PullPictureFragment) getSupportFragmentManager().findFragmentByTag("pullPicture");
            pullVideoFrg = (PullVideoFragment) getSupportFragmentManager().findFragmentByTag("pullVideo");
        }
        switchHomePagerFragment();
        dataToNetMessage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on create, so a permission revoked in settings is caught
        // when the user comes back.
        checkFilePermission();
    }

    private void checkFilePermission() {
        mRxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // A false result shows the toast and finishes the activity, so the screen
                        // does not stay open without storage access.
                        if (!aBoolean) {
                            ToastUtil.showToast(mContext, "为方便您的使用，请同意world大师兄相关权限后进行操作");
                            finish();
                        }
                    }
                });
    }

    /**
     * 隐藏Fragment
     */
    private void hideFragment(FragmentTransaction transaction) {
        // Both null checks are needed because the video fragment does not exist until its tab is
        // first tapped, and the picture fragment may be absent before the first switch.
        if (pullPictureFrg != null) {
            transaction.hide(pullPictureFrg);
        }
        if (pullVideoFrg != null) {
            transaction.hide(pullVideoFrg);
        }
    }

    /**
     * 选择首页显示的页
     */
    private void switchHomePagerFragment() {
//        1：获取事物的管理者：FragmentManager
        transaction = getSupportFragmentManager().beginTransaction();
//        2:开启事物
        if (pullPictureFrg == null) {
            // Only the first call creates and adds; for the tap sequence picture, video, picture,
            // each fragment is added once and later taps only hide and show.
            pullPictureFrg = new PullPictureFragment();
            transaction.add(R.id.fl_airport, pullPictureFrg, "pullPicture");
        }
        // Hiding after the add and then showing the target leaves exactly the chosen fragment
        // visible when the transaction commits, even if it was just added.
        hideFragment(transaction);
        transaction.show(pullPictureFrg);
        //记得提交事物
        transaction.commit();
    }

    /**
     * 选择首页显示的页
     */
    private void switchHomePagerFragment2() {
//        1：获取事物的管理者：FragmentManager
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
//        2:开启事物
        if (pullVideoFrg == null) {
            // Same lazy creation as the picture tab; the tag lets onCreate find this fragment
            // again after recreation.
            pullVideoFrg = new PullVideoFragment();
            transaction.add(R.id.fl_airport, pullVideoFrg, "pullVideo");
        }
        hideFragment(transaction);
        transaction.show(pullVideoFrg);
        //记得提交事物
        transaction.commit();
    }

    /**
     * Resets both tabs to the unselected look; onClick calls it first and then re-highlights only
     * the tab that was tapped.
     */
    public void startColor() {
        tv_picture.setTextColor(Color.parseColor("#333333"));
        tv_picture.setBackgroundResource(R.color.white);

        tv_video.setTextColor(Color.parseColor("#333333"));
        tv_video.setBackgroundResource(R.color.white);

    }

    @Override
    public void onClick(View v) {
        // The reset runs for every click, including the close icon, before the switch decides
        // which tab to highlight.
        startColor();
        switch (v.getId()) {
            case R.id.iv_fr:
                finish();
                break;
            case R.id.tv_picture:
                switchHomePagerFragment();
                tv_picture.setTextColor(Color.parseColor("#ffffff"));
                tv_picture.setBackgroundResource(R.color.black2);
                break;
            case R.id.tv_video:
                switchHomePagerFragment2();
                tv_video.setTextColor(Color.parseColor("#ffffff"));
                tv_video.setBackgroundResource(R.color.black2);
                break;
        }
    }

    //用于接受个人信息的判断
    private AppointMessageBean.DataBean item;

    //我的个人信息
    private void dataToNetMessage() {
        // Both values come from the local cache and are appended to the query string as they are;
        // the params map stays empty, so nothing else is sent.
        String token = CacheUtils.getString(this, "token");
        String u_id = CacheUtils.getString(this, "u_id");
        Map<String, String> map = new HashMap<>();
        String url = MyUrl.APPOINT_MESSAGE + "?token=" + token + "&u_id=" + u_id;
        Log.e("TAG", "约伴详情--->" + MyUrl.APPOINT_MESSAGE);
        OkHttpUtils
                .get()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A parse failure is printed and swallowed, and the raw response is
                            // still logged afterwards.
                            processDataMessage(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "上传时间请求成功-------约伴详情----个人信息-------->" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }
                });
    }

    private void processDataMessage(String json) {
        AppointMessageBean appointMessageBean = new Gson().fromJson(json, AppointMessageBean.class);
        // If the response has no data object, item becomes null and the next getter call throws,
        // which the try in onResponse catches and prints.
        item = appointMessageBean.getData();

        item.getU_nickname();
        item.getU_autograph();
        item.getSchool();
        item.getU_phone();
        item.getU_age();
        item.getU_sex();
        item.getFrom_location();
        item.getProfession();
    }

    private void releaseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示").setMessage("您的信息不完整，请到个人信息完善自己的信息").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(NewBrotherHelpReleaseActivity.this, NewPersonalMessageActivity.class);
                startActivity(intent);
                finish();

            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        }).create();
        builder.show();
    }
}
