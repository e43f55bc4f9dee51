/*
 * Drives two home-service detail screens under Robolectric: the case page, opened with a "case_id"
 * extra, and the custom-service page, opened with "ma_id", "ma_title" and "ma_path". Each test
 * starts a fresh activity through Screens.start, clicks one control and checks what follows: the
 * URL the WebView last loaded, a toast, a view's visibility, the next started activity, or whether
 * the screen is finishing. Signing in means writing "isLogin" into CacheUtils before the start, so
 * tests that skip it exercise the signed-out branches. The BackendRule supplies the server that
 * the waiting tests poll, and its rows show what a collect stored or removed.
 */
package com.zenlelia.worldbuddy.view.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.minePage.LoginPageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Two detail pages of the home services: a landing-service case (DetaiSerActivity) and a
 * custom service (DetailsActivity): the page, like, collect, share and ordering.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceDetailPagesTest {

    private static void signIn() {
        // Tests call this before starting the activity; tests that never call it see the
        // signed-out paths.
        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
    }

    // ---------------------------------------------------------------- service case

    private static DetaiSerActivity openCase() {
        // The id travels as the string "2", and caseShowsThePageNamedByItsId expects that same
        // text on the end of the page URL, so the two must change together.
        return Screens.start(DetaiSerActivity.class, new Intent().putExtra("case_id", "2"));
    }

    @Test
    public void caseShowsThePageNamedByItsId() {
        DetaiSerActivity activity = openCase();
        WebView page = activity.findViewById(R.id.wv_ser_details);
        // The URL is the constant prefix with the id appended unchanged and no separator, e.g. id
        // "2" gives SEVERANWV_URL + "2".
        assertEquals(MyUrl.SEVERANWV_URL + "2", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void caseLikeThanksAndShowsTheCount() {
        DetaiSerActivity activity = openCase();
        // The like needs neither sign-in nor a server reply here: the toast and the swap from like
        // icon to count view are checked straight after the click.
        activity.findViewById(R.id.iv_lik).performClick();
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_lik).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_ecount).getVisibility());
    }

    @Test
    public void caseCollectingSignedOutOpensTheSignIn() {
        DetaiSerActivity activity = openCase();
        activity.findViewById(R.id.iv_read).performClick();
        // Signed out, the collect tap only queues the login screen, read from the shadow's list of
        // started activities.
        assertEquals(LoginPageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aCaseShowsItsTitleAndACollectedCaseIsKeptUntilATapAgain() throws Exception {
        // Both the sign-in flag and a token are cached before the start, because this collect runs
        // on the signed-in path that reaches the backend.
        signIn();
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "tk-1-7f3a9c");
        DetaiSerActivity activity = Screens.start(DetaiSerActivity.class, new Intent().putExtra("case_id", "1"));
        // Case 1's title and date arrive from the server after the start, so the title is polled
        // for up to 10000 ms; waitFor gives false on timeout and the assert fails.
        assertTrue(Screens.waitFor(() -> "从双非到帝国理工".equals(Screens.text(activity, R.id.tv_tatle)), 10000));
        assertEquals("2018-05-02", Screens.text(activity, R.id.tv_tatl_time));
        activity.findViewById(R.id.iv_read).performClick();
        assertTrue(Screens.waitFor(() -> "收藏案例服务成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The collect is checked in the backend's "keeps" table: the row with c_id "1" must carry
        // u_id "1".
        assertEquals("1", server.backend().row("keeps", "c_id", "1").get("u_id"));
        activity.findViewById(R.id.iv_read).performClick();
        // The un-collect toast is already showing right after the second tap, while the row's
        // removal is only awaited on the next line.
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        // row returns null once no row with c_id "1" is left in "keeps".
        assertTrue(Screens.waitFor(() -> server.backend().row("keeps", "c_id", "1") == null, 10000));
    }

    @Test
    public void caseSharingToWeiboWithoutTheWeiboAppSaysSo() {
        DetaiSerActivity activity = openCase();
        activity.findViewById(R.id.iv_sharecount).performClick();
        // The share tap opens a dialog, and its Weibo button is clicked; the Weibo app is not
        // installed under Robolectric, so the not-installed toast is expected.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_wbo).performClick();
        assertEquals("未安装新浪微博", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void caseBackCloses() {
        DetaiSerActivity activity = openCase();
        activity.findViewById(R.id.iv_me_back).performClick();
        // isFinishing turns true as soon as finish() is called, so the check needs no lifecycle to
        // run.
        assertTrue(activity.isFinishing());
    }

    // ---------------------------------------------------------------- custom service

    private static DetailsActivity openService() {
        // The title and image path come in as extras, so the title view is filled without any
        // server call.
        return Screens.start(DetailsActivity.class, new Intent().putExtra("ma_id", "1")
                .putExtra("ma_title", "留学生落地全套服务").putExtra("ma_path", "http://img.example/s.png"));
    }

    @Test
    public void serviceShowsItsTitleAndPage() {
        DetailsActivity activity = openService();
        assertEquals("留学生落地全套服务", ((TextView) activity.findViewById(R.id.tv_tatle)).getText().toString());
        WebView page = activity.findViewById(R.id.wv_details);
        // Same rule as the case page: CUSTOMDETAILSWV_URL with the id "1" appended as it stands.
        assertEquals(MyUrl.CUSTOMDETAILSWV_URL + "1", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void orderingSignedOutOpensTheSignIn() {
        DetailsActivity activity = openService();
        activity.findViewById(R.id.tv_my_older).performClick();
        assertEquals(LoginPageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void orderingSignedInOpensTheOrderFormForThisServiceAtTheServersPrice() throws Exception {
        signIn();
        // Service "2" is used here because its price comes from the backend, which the order form
        // receives below.
        DetailsActivity activity = Screens.start(DetailsActivity.class, new Intent().putExtra("ma_id", "2")
                .putExtra("ma_title", "美国研究生申请定制").putExtra("ma_path", "http://img.example/s.png"));
        // The order tap comes only after the price has been shown, so the price passed on is the
        // server's.
        assertTrue(Screens.waitFor(() -> "价格 : $ 18000 美元".equals(Screens.text(activity, R.id.tv_price)), 10000));
        activity.findViewById(R.id.tv_my_older).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The order form gets the id under "ma_id", the title under "name", the image path under
        // "image", and the price as bare digits ("18000"), without the "价格 : $" prefix and "美元"
        // suffix the price view shows.
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("ma_id"));
        assertEquals("美国研究生申请定制", next.getStringExtra("name"));
        assertEquals("http://img.example/s.png", next.getStringExtra("image"));
        assertEquals("18000", next.getStringExtra("price"));
    }

    @Test
    public void serviceSharingToWeiboWithoutTheWeiboAppSaysSo() {
        DetailsActivity activity = openService();
        // This page's share control has its own id, but the dialog and its Weibo button are the
        // same as on the case page.
        activity.findViewById(R.id.tv_plan_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_wbo).performClick();
        assertEquals("未安装新浪微博", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceBackCloses() {
        DetailsActivity activity = openService();
        activity.findViewById(R.id.iv_plan_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
