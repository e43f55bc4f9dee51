package com.zenlelia.worldbuddy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.minePage.LoginPageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A news or senior article: the page, like, collect and share. */
@RunWith(RobolectricTestRunner.class)
public class StartegyDetailActivityTest {

    @After
    public void forgetAccount() {
        System.clearProperty("sharesdk.account");
    }

    private static StartegyDetailActivity open() {
        return Screens.start(StartegyDetailActivity.class,
                new Intent().putExtra("ra_id", "42").putExtra("title", "新生指南"));
    }

    @Test
    public void showsTheArticleNamedByItsId() {
        StartegyDetailActivity activity = open();
        WebView page = activity.findViewById(R.id.wv_details);
        assertEquals(MyUrl.NEWSBIGBROTHER_URL + "42", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void likeThanksAndTurnsTheHeartOn() {
        StartegyDetailActivity activity = open();
        activity.findViewById(R.id.iv_sd_lik).performClick();
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_sd_lik).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_sd_like).getVisibility());
    }

    @Test
    public void collectingSignedOutOpensTheSignIn() {
        StartegyDetailActivity activity = open();
        activity.findViewById(R.id.iv_sd_read).performClick();
        assertEquals(LoginPageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void collectingWhileTheServerIsUnreachableDoesNotClaimSuccessAndATapAgainUncollects() throws Exception {
        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
        StartegyDetailActivity activity = open();
        activity.findViewById(R.id.iv_sd_read).performClick();
        Offline.settle();
        assertFalse("收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.iv_sd_read).performClick();
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharingToWeiboWithoutTheWeiboAppSaysSo() {
        StartegyDetailActivity activity = open();
        activity.findViewById(R.id.iv_sd_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.btn_wbo).performClick();
        assertEquals("未安装新浪微博", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharingToWeiboWithTheWeiboAppSaysItIsShared() {
        System.setProperty("sharesdk.account", "wb1:Tom:http://img.example/t.png");
        StartegyDetailActivity activity = open();
        activity.findViewById(R.id.iv_sd_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_wbo).performClick();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backCloses() {
        StartegyDetailActivity activity = open();
        activity.findViewById(R.id.iv_me_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
