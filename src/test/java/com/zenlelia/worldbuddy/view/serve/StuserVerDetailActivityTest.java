/*
 * Tests the service detail page, `StuserVerDetailActivity`, with sign-in state set through
 * `CacheUtils` and a backend held by `BackendRule`. The activity builds its web view URL from the
 * `f_id` extra and the cached token, and fills in price and buttons from the server. Other tests
 * reach into the web view through its Robolectric shadow: the JS bridge registered as "Android"
 * starts the cashier, and the `WebViewClient` decides which links it handles, which the web view
 * loads, and which go outside the app. One test follows an order end to end, from the detail page
 * through the student form to the cashier, and checks the stored order row.
 */
package com.zenlelia.worldbuddy.view.serve;

import static com.zenlelia.worldbuddy.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.JSAPI;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.Strategypage.StudentPayActivity;
import com.zenlelia.worldbuddy.view.activity.CashierActivity;
import com.zenlelia.worldbuddy.view.minePage.LoginPageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

/**
 * A service's detail page: its web page (which pays through the app's JS bridge), ordering,
 * sharing, and the sign-in the page asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class StuserVerDetailActivityTest {

    /**
     * Service 31 has a price on the server; service 33 (used below) is one to publish and has
     * none.
     */
    private static Intent service() {
        return new Intent().putExtra("f_id", "31").putExtra("name", "文书修改").putExtra("image", "http://img.example/v.png");
    }

    private static WebView page(StuserVerDetailActivity activity) {
        return activity.findViewById(R.id.wv_stuser_details);
    }

    @Rule
    public final BackendRule server = new BackendRule();

    /** The page the server serves at a URL the web view was given. */
    private static String served(String url) throws Exception {
        // Fetches the HTML over a real connection to the URL the web view was given, so the test
        // sees what the backend serves there; try-with-resources closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aSignedInUserSeesThePageAndPriceAndOrdersTheServiceOnTheStudentForm() throws Exception {
        // The token, user id and login flag are cached before the activity starts, because its web
        // view URL is built on creation with the token.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "tk-1-7f3a9c");
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_id", "1");
        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
        StuserVerDetailActivity activity = Screens.start(StuserVerDetailActivity.class, service());
        assertEquals("文书修改", ((TextView) activity.findViewById(R.id.tv_tatle)).getText().toString());
        String url = shadowOf(page(activity)).getLastLoadedUrl();
        // The URL is the constant followed by the f_id and the token parameter: with f_id 31 and
        // token tk-1-7f3a9c it ends in "31&token=tk-1-7f3a9c".
        assertEquals(MyUrl.SEVERSTUDENTWV_URL + "31&token=tk-1-7f3a9c", url);
        assertTrue(served(url).contains("<h2>文书修改</h2><p>名校学长一对一修改个人陈述和推荐信，两轮修改。</p>"));
        // The price arrives from the server after start, so the test polls for it for up to 10000
        // ms.
        assertTrue(Screens.waitFor(() -> "价格 : $ 99 美元".equals(Screens.text(activity, R.id.tv_price)), 10000));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_shared).getVisibility());

        activity.findViewById(R.id.tv_my_older).performClick();
        // `getNextStartedActivity` takes the intent off the queue; starting the form with that
        // same intent carries its extras over.
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudentPayActivity.class.getName(), form.getComponent().getClassName());
        StudentPayActivity pay = Screens.start(StudentPayActivity.class, form);
        type(pay, R.id.tv_people, "王小明");
        type(pay, R.id.tv_age, "2000-01-02");
        type(pay, R.id.tv_email, "xiaoming.wang@example.com");
        type(pay, R.id.tv_poh, "13800000001");
        type(pay, R.id.tv_jj, "欧洲");
        type(pay, R.id.tv_count, "伦敦");
        type(pay, R.id.tv_yx, "伦敦大学学院");
        pay.findViewById(R.id.tv_sex).performClick();
        // The sex picker is a support `AlertDialog`; item 0 is clicked through its list view, with
        // a view taken from the list's own adapter.
        ListView sexes = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        sexes.performItemClick(sexes.getAdapter().getView(0, null, sexes), 0, 0);
        Screens.idle();
        pay.findViewById(R.id.tv_pay).performClick();
        // Submitting goes through the server, so the test waits; `peek` leaves the intent queued
        // for the `get` on the next line.
        assertTrue(Screens.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null, 10000));
        Intent cashier = shadowOf(pay).getNextStartedActivity();
        assertEquals(CashierActivity.class.getName(), cashier.getComponent().getClassName());
        // The order row is found by the or_id that the form passed to the cashier.
        Map<String, Object> order = server.backend().row("serve_orders", "or_id", cashier.getStringExtra("or_id"));
        // `Arrays.asList` equality compares the values one by one with `equals`, so the types
        // matter: the server returns every field here as a string except `status`, which must be
        // the integer 500.
        assertEquals(Arrays.asList("1", "31", "2", "1", "伦敦大学学院", "99", 500),
                Arrays.asList(order.get("u_id"), order.get("f_id"), order.get("type"), order.get("sex"),
                        order.get("school"), order.get("or_price"), order.get("status")));
    }

    @Test
    public void aServiceToPublishOffersReleaseAndNoPrice() throws Exception {
        // This page has no image extra and no signed-in user.
        StuserVerDetailActivity activity = Screens.start(StuserVerDetailActivity.class,
                new Intent().putExtra("f_id", "33").putExtra("name", "留学经验分享"));
        // Visibility is set after the server answers, so the test waits for `rl_shared` to be
        // hidden and then checks that the release button is showing.
        assertTrue(Screens.waitFor(() -> activity.findViewById(R.id.rl_shared).getVisibility() == View.GONE, 10000));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_releasle).getVisibility());
    }

    @Test
    public void thePagesPayButtonOpensTheCashierWithTheOrder() throws Exception {
        StuserVerDetailActivity activity = Screens.start(StuserVerDetailActivity.class, service());
        // The shadow returns the object registered under "Android", the same one the page's script
        // calls, so calling it directly stands for the page's pay button.
        JSAPI bridge = (JSAPI) shadowOf(page(activity)).getJavascriptInterface("Android");
        // The first object in the JSON array becomes the cashier's extras: or_id, ma_price and
        // f_id are each copied under their own key.
        bridge.showInfoFromJs("[{\"or_id\":\"OR5\",\"f_price\":\"99\",\"ma_price\":\"99\",\"f_id\":\"31\"}]");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CashierActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("OR5", next.getStringExtra("or_id"));
        assertEquals("99", next.getStringExtra("ma_price"));
        assertEquals("31", next.getStringExtra("f_id"));
    }

    @Test
    public void thePagesPayButtonLeavesOutEmptyFields() throws Exception {
        StuserVerDetailActivity activity = Screens.start(StuserVerDetailActivity.class, service());
        JSAPI bridge = (JSAPI) shadowOf(page(activity)).getJavascriptInterface("Android");
        // `f_price` is an empty string, so it is left out of the intent while `or_id` is still
        // passed.
        bridge.showInfoFromJs("[{\"or_id\":\"OR6\",\"f_price\":\"\"}]");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("OR6", next.getStringExtra("or_id"));
        assertFalse(next.hasExtra("f_price"));
    }

    @Test
    public void aLinkFollowedSignedOutOpensTheSignInInsteadOfThePage() {
        StuserVerDetailActivity activity = Screens.start(StuserVerDetailActivity.class, service());
        // Calling the client directly gives its decision: true means the app took the link over
        // instead of the web view loading it.
        boolean handled = shadowOf(page(activity)).getWebViewClient()
                .shouldOverrideUrlLoading(page(activity), "http://api.studyhelp.example/home/serve/buy.html");
        assertTrue(handled);
        assertEquals(LoginPageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Signed out, the link opens the sign-in screen and this page finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLinkFollowedSignedInStaysInThePage() {
        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
        StuserVerDetailActivity activity = Screens.start(StuserVerDetailActivity.class, service());
        boolean handled = shadowOf(page(activity)).getWebViewClient()
                .shouldOverrideUrlLoading(page(activity), "http://api.studyhelp.example/home/serve/buy.html");
        // Signed in, an ordinary app link returns false, so the web view loads it itself.
        assertFalse(handled);
        assertFalse(activity.isFinishing());
        // The insurance page is opened with the user's token.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "tk9");
        assertTrue(shadowOf(page(activity)).getWebViewClient()
                .shouldOverrideUrlLoading(page(activity), "http://api.studyhelp.example/home/Insurance/defaults.html"));
        // The token goes in before the ".html" suffix: ".../Insurance/defaults.html" with token
        // tk9 is loaded as ".../Insurance/defaults?token=tk9.html".
        assertEquals("http://api.studyhelp.example/home/Insurance/defaults?token=tk9.html",
                shadowOf(page(activity)).getLastLoadedUrl());
    }

    /** Follows a link in the page as the web view does: it loads the link itself unless the app handled it. */
    private static void follow(StuserVerDetailActivity activity, String url) {
        // This acts as the web view does: it loads the URL only when the client does not handle
        // it.
        if (!shadowOf(page(activity)).getWebViewClient().shouldOverrideUrlLoading(page(activity), url)) {
            page(activity).loadUrl(url);
        }
    }

    @Test
    public void aLinkToAnotherSiteOpensOutsideTheAppWhileTheAppsOwnLinksStayInThePage() {
        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
        StuserVerDetailActivity activity = Screens.start(StuserVerDetailActivity.class, service());
        // A URL built on the app's own service constant (here with f_id 32) must stay in the web
        // view.
        String own = MyUrl.SEVERSTUDENTWV_URL + "32";
        follow(activity, own);
        assertEquals(own, shadowOf(page(activity)).getLastLoadedUrl());
        // Following the app's own link starts no other activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        follow(activity, "http://travel.example/offer.html");
        // The other site's link is not loaded into the web view; the last URL stays the app's own.
        assertEquals(own, shadowOf(page(activity)).getLastLoadedUrl());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The other site's link goes out as an `ACTION_VIEW` intent for the system to open, and
        // the page stays open.
        assertEquals("http://travel.example/offer.html", opened.getDataString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void comingBackAfterAPayScreenReloadsTheInsurancePageWithTheToken() {
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "tk9");
        // A controller lets the test drive the lifecycle by hand instead of starting the page
        // once.
        ActivityController<StuserVerDetailActivity> detail =
                Robolectric.buildActivity(StuserVerDetailActivity.class, service()).setup();
        // Pausing and stopping the page, then starting the cashier, stands for going off to a pay
        // screen.
        detail.pause().stop();
        Screens.start(CashierActivity.class, new Intent().putExtra("or_id", "OR5").putExtra("ma_price", "99"));
        // Coming back through restart, start and resume must reload the insurance page with the
        // cached token, in the same "?token=…" form as above.
        detail.restart().start().resume();
        assertEquals("http://api.studyhelp.example/home/Insurance/defaults?token=tk9.html",
                shadowOf(page(detail.get())).getLastLoadedUrl());
        // Reads the page's static `isfish` flag after the return.
        assertFalse(StuserVerDetailActivity.isfish);
    }

    @Test
    public void orderingSignedOutOpensTheSignIn() {
        StuserVerDetailActivity activity = Screens.start(StuserVerDetailActivity.class, service());
        // With no login flag cached, ordering opens the sign-in screen.
        activity.findViewById(R.id.tv_my_older).performClick();
        assertEquals(LoginPageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void releaseSignedOutOpensTheSignIn() {
        StuserVerDetailActivity activity = Screens.start(StuserVerDetailActivity.class, service());
        // Release is gated by sign-in in the same way as ordering.
        activity.findViewById(R.id.tv_releasle).performClick();
        assertEquals(LoginPageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sharingToWeiboWithoutTheWeiboAppSaysSo() {
        StuserVerDetailActivity activity = Screens.start(StuserVerDetailActivity.class, service());
        activity.findViewById(R.id.tv_plan_share).performClick();
        // The share dialog is the latest dialog shown; the Weibo button inside it gives a toast
        // when the Weibo app is not installed on the device.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_wbo).performClick();
        assertEquals("未安装新浪微博", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backCloses() {
        StuserVerDetailActivity activity = Screens.start(StuserVerDetailActivity.class, service());
        // The back icon finishes the page.
        activity.findViewById(R.id.iv_plan_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
