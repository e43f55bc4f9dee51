/*
 * Checks the article screen StartegyDetailActivity against the BackendRule server: the WebView
 * page and timestamp loaded for an ra_id, the like and collect buttons, and the share sheet. Likes
 * and collects are checked in the server's tables through server.backend().row, which looks a row
 * up by a column value. Sign-in comes either from cached token and isLogin values or from
 * server.signIn(1). forgetAccount clears the sharesdk.account system property after each test,
 * since a system property outlives the test that set it.
 */
package com.zenlelia.worldbuddy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.minePage.LoginPageActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** A news or senior article: the page, like, collect and share. */
@RunWith(RobolectricTestRunner.class)
public class StartegyDetailActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @After
    public void forgetAccount() {
        // Otherwise the account set for the Weibo success test would stay set for later tests,
        // including the one expecting the missing-client toast.
        System.clearProperty("sharesdk.account");
    }

    private static StartegyDetailActivity open() {
        // Article 101 with a title, for tests that need no server content.
        return Screens.start(StartegyDetailActivity.class,
                new Intent().putExtra("ra_id", "101").putExtra("title", "三月英国签证新规解读"));
    }

    @Test
    public void theServersArticleShowsAndALikeAndACollectAreKept() throws Exception {
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "tk-1-7f3a9c");
        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
        StartegyDetailActivity activity = Screens.start(StartegyDetailActivity.class,
                new Intent().putExtra("ra_id", "104").putExtra("title", "开学季行李清单"));
        // The WebView loads NEWSBIGBROTHER_URL with the ra_id appended, here 104.
        assertEquals("the article's page, which the server serves", MyUrl.NEWSBIGBROTHER_URL + "104",
                shadowOf((WebView) activity.findViewById(R.id.wv_details)).getLastLoadedUrl());
        // The time label is filled from the server's article data, so the test waits for the
        // server's timestamp to appear.
        assertTrue(Screens.waitFor(() -> "2018-08-25 08:00:00".equals(Screens.text(activity, R.id.tv_sd_time)), 10000));
        assertEquals("开学季行李清单", Screens.text(activity, R.id.tv_sd_tat));

        activity.findViewById(R.id.iv_sd_lik).performClick();
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // A like swaps the icons: iv_sd_lik goes GONE and iv_sd_like shows.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_sd_lik).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_sd_like).getVisibility());
        // The like reaches the server asynchronously, so the test polls for the likes_old row with
        // id 104; it is stored under user 1, the user the backend finds for the cached token.
        assertTrue(Screens.waitFor(() -> server.backend().row("likes_old", "id", "104") != null, 10000));
        assertEquals("1", server.backend().row("likes_old", "id", "104").get("u_id"));

        activity.findViewById(R.id.iv_sd_read).performClick();
        assertTrue(Screens.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        Map<String, Object> kept = server.backend().row("keeps", "c_id", "104");
        assertEquals("1", kept.get("u_id"));
        // The collect is kept in keeps under c_id 104 with type 2.
        assertEquals("2", kept.get("type"));
    }

    @Test
    public void aCollectTakenBackIsNoLongerKept() throws Exception {
        server.signIn(1);
        StartegyDetailActivity activity = Screens.start(StartegyDetailActivity.class,
                new Intent().putExtra("ra_id", "104").putExtra("title", "开学季行李清单"));
        activity.findViewById(R.id.iv_sd_read).performClick();
        assertTrue(Screens.waitFor(() -> server.backend().row("keeps", "c_id", "104") != null, 10000));
        // A second tap on the checked box takes the collect back: 取消收藏 is toasted at once, while
        // the row's removal is awaited.
        activity.findViewById(R.id.iv_sd_read).performClick();
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.waitFor(() -> server.backend().row("keeps", "c_id", "104") == null, 10000));
    }

    @Test
    public void collectingSignedOutOpensTheSignIn() {
        StartegyDetailActivity activity = open();
        // With isLogin unset, collecting starts LoginPageActivity.
        activity.findViewById(R.id.iv_sd_read).performClick();
        assertEquals(LoginPageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void collectingWhileTheServerIsUnreachableSaysItFailedAndLeavesItUncollected() throws Exception {
        server.stopServer();
        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
        StartegyDetailActivity activity = open();
        activity.findViewById(R.id.iv_sd_read).performClick();
        // isLogin is set but the server is stopped; settle lets the failed request end, so 收藏失败 is
        // toasted and the box is unchecked again.
        Offline.settle();
        assertEquals("收藏失败", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) activity.findViewById(R.id.iv_sd_read)).isChecked());
    }

    @Test
    public void sharingToWeiboWithoutTheWeiboAppSaysSo() {
        StartegyDetailActivity activity = open();
        activity.findViewById(R.id.iv_sd_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.btn_wbo).performClick();
        // No sharesdk.account property is set here, so the Weibo share reports the missing client.
        assertEquals("未安装新浪微博", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharingToWeiboWithTheWeiboAppSaysItIsShared() {
        // With the property set the Weibo share succeeds and toasts 分享成功.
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
