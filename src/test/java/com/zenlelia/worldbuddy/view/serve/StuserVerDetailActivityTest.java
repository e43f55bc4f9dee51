package com.zenlelia.worldbuddy.view.serve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.JSAPI;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.activity.CashierActivity;
import com.zenlelia.worldbuddy.view.minePage.LoginPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A service's detail page: its web page (which pays through the app's JS bridge), ordering,
 * sharing, and the sign-in the page asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class StuserVerDetailActivityTest {

    private static Intent service() {
        return new Intent().putExtra("f_id", "31").putExtra("name", "签证咨询").putExtra("image", "http://img.example/v.png");
    }

    private static WebView page(StuserVerDetailActivity activity) {
        return activity.findViewById(R.id.wv_stuser_details);
    }

    @Test
    public void showsTheServiceNameAndItsPageWithTheToken() {
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "tk9");
        StuserVerDetailActivity activity = Screens.start(StuserVerDetailActivity.class, service());
        assertEquals("签证咨询", ((TextView) activity.findViewById(R.id.tv_tatle)).getText().toString());
        assertEquals(MyUrl.SEVERSTUDENTWV_URL + "31&token=tk9", shadowOf(page(activity)).getLastLoadedUrl());
    }

    @Test
    public void thePagesPayButtonOpensTheCashierWithTheOrder() throws Exception {
        StuserVerDetailActivity activity = Screens.start(StuserVerDetailActivity.class, service());
        JSAPI bridge = (JSAPI) shadowOf(page(activity)).getJavascriptInterface("Android");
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
        bridge.showInfoFromJs("[{\"or_id\":\"OR6\",\"f_price\":\"\"}]");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("OR6", next.getStringExtra("or_id"));
        assertFalse(next.hasExtra("f_price"));
    }

    @Test
    public void aLinkFollowedSignedOutOpensTheSignInInsteadOfThePage() {
        StuserVerDetailActivity activity = Screens.start(StuserVerDetailActivity.class, service());
        boolean handled = shadowOf(page(activity)).getWebViewClient()
                .shouldOverrideUrlLoading(page(activity), "http://api.studyhelp.example/home/serve/buy.html");
        assertTrue(handled);
        assertEquals(LoginPageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLinkFollowedSignedInStaysInThePage() {
        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
        StuserVerDetailActivity activity = Screens.start(StuserVerDetailActivity.class, service());
        boolean handled = shadowOf(page(activity)).getWebViewClient()
                .shouldOverrideUrlLoading(page(activity), "http://api.studyhelp.example/home/serve/buy.html");
        assertFalse(handled);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void comingBackAfterAPayScreenReloadsTheInsurancePageWithTheToken() {
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "tk9");
        ActivityController<StuserVerDetailActivity> detail =
                Robolectric.buildActivity(StuserVerDetailActivity.class, service()).setup();
        detail.pause().stop();
        Screens.start(CashierActivity.class, new Intent().putExtra("or_id", "OR5").putExtra("ma_price", "99"));
        detail.restart().start().resume();
        assertEquals("http://api.studyhelp.example/home/Insurance/defaults?token=tk9.html",
                shadowOf(page(detail.get())).getLastLoadedUrl());
        assertFalse(StuserVerDetailActivity.isfish);
    }

    @Test
    public void orderingSignedOutOpensTheSignIn() {
        StuserVerDetailActivity activity = Screens.start(StuserVerDetailActivity.class, service());
        activity.findViewById(R.id.tv_my_older).performClick();
        assertEquals(LoginPageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void releaseSignedOutOpensTheSignIn() {
        StuserVerDetailActivity activity = Screens.start(StuserVerDetailActivity.class, service());
        activity.findViewById(R.id.tv_releasle).performClick();
        assertEquals(LoginPageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sharingToWeiboWithoutTheWeiboAppSaysSo() {
        StuserVerDetailActivity activity = Screens.start(StuserVerDetailActivity.class, service());
        activity.findViewById(R.id.tv_plan_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_wbo).performClick();
        assertEquals("未安装新浪微博", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backCloses() {
        StuserVerDetailActivity activity = Screens.start(StuserVerDetailActivity.class, service());
        activity.findViewById(R.id.iv_plan_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
