/*
 * Drives the sign-in screen under Robolectric against a backend held by a JUnit rule. Each test
 * checks what a path leaves behind: CacheUtils entries, users and coupons rows, toasts, and the
 * next started activity. Most tests go through open(), which grants fine location before starting
 * the screen, and through signIn, which fills the two fields and taps the submit view. The WeChat
 * tests set a system property that the @After method clears again. The two location-refusal tests
 * start the screen without the grant, so the permission request does come up there.
 */
package com.zenlelia.worldbuddy.view.minePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fm.openinstall.model.AppData;
import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.MainActivity;
import com.zenlelia.worldbuddy.view.homepage.FirstLoginMessageActivity;
import com.zenlelia.worldbuddy.view.homepage.LoginMessageCodeActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Sign-in by phone and password, the ways to other sign-in screens, and the location request. */
@RunWith(RobolectricTestRunner.class)
public class LoginPageActivityTest {

    /**
     * The backend the screens talk to: server.backend() reads its tables as maps, server.signIn
     * seeds a session, and stopServer() takes it offline for the failure paths.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    @After
    public void forgetAccount() {
        // Runs after every test, including those that never set the property, so a WeChat account
        // set by one test cannot be picked up by a later one.
        System.clearProperty("sharesdk.account");
    }

    /**
     * The permission is granted before the start, so the location request answered in the refusal
     * tests does not appear in tests that only exercise sign-in.
     */
    private static LoginPageActivity open() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return Screens.start(LoginPageActivity.class);
    }

    /**
     * Fills the phone field and the password field, then clicks tv_my_register. Checking is left
     * to the activity, so empty or short values still reach it.
     */
    private static void signIn(Activity activity, String phone, String password) {
        ((EditText) activity.findViewById(R.id.et_regist_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_regist_yzm)).setText(password);
        activity.findViewById(R.id.tv_my_register).performClick();
    }

    /**
     * Returns the users row whose u_id equals uid, as a map from column to value; the tests
     * compare its token and coordinates with what the app stored.
     */
    private Map<String, Object> user(int uid) {
        return server.backend().row("users", "u_id", uid);
    }

    @Test
    public void aMemberSignsInFromTheMineTabWhichThenShowsTheirName() throws Exception {
        // setup creates, starts and resumes the main screen; tapping the mine tab while signed out
        // leaves the info line showing the guest prompt.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.rb_main_mine).performClick();
        Screens.idle();
        assertEquals("游客请登录", Screens.text(main.get(), R.id.id_item_recommend_info));
        main.get().findViewById(R.id.iv_item_recommend_photo).performClick();
        // The photo tap starts sign-in for a result. Passing that intent into the login start is
        // what lets the result code be read from the login shadow.
        Intent toLogin = shadowOf(main.get()).getNextStartedActivityForResult().intent;

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LoginPageActivity login = Screens.start(LoginPageActivity.class, toLogin);
        signIn(login, "13800000001", "wb123456");
        assertTrue(Screens.signedIn(login));
        // The sign-in ends with result code 14 for its caller, and caches the token and u_id of
        // member 1.
        assertEquals(14, shadowOf(login).getResultCode());
        assertEquals(user(1).get("token"), CacheUtils.getString(login, "token"));
        assertEquals("1", CacheUtils.getString(login, "u_id"));

        // Pausing and resuming the main screen is what the test relies on to refresh the mine tab.
        // The name arrives through the network, so it is polled for up to 10 seconds.
        main.pause().resume();
        assertTrue(Screens.waitFor(() -> "伦敦小王".equals(Screens.text(main.get(), R.id.id_item_recommend_info)), 10000));
    }

    @Test
    public void aMemberWithoutABirthdayGoesOnToTheFirstLoginDetails() throws Exception {
        // Account 2 signs in and goes on to FirstLoginMessageActivity instead of only closing.
        LoginPageActivity login = open();
        signIn(login, "13800000002", "wb223344");
        assertTrue(Screens.signedIn(login));
        assertEquals(FirstLoginMessageActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSignInKeepsAHashOfThePasswordNotThePassword() throws Exception {
        LoginPageActivity login = open();
        signIn(login, "13800000001", "wb123456");
        assertTrue(Screens.signedIn(login));
        // The first assertion alone would pass for any other stored value. The second pins the
        // exact derivation, which mixes the phone into the hash, so the same password under two
        // phones gives two u_pdw values.
        assertNotEquals("wb123456", CacheUtils.getString(login, "u_pdw"));
        assertEquals(CacheUtils.hashPassword("wb123456", "13800000001"), CacheUtils.getString(login, "u_pdw"));
    }

    @Test
    public void aWrongPasswordIsRefusedAndLeavesTheUserSignedOut() throws Exception {
        LoginPageActivity login = open();
        signIn(login, "13800000001", "wb654321");
        // A wrong password is answered asynchronously by a toast, so the latest toast is polled.
        // Afterwards isLogin stays false, the token reads back as an empty string, and the screen
        // stays open for another try.
        assertTrue(Screens.waitFor(() -> "登陆不成功,请确认账号密码".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(CacheUtils.getBoolean(login, "isLogin"));
        assertEquals("", CacheUtils.getString(login, "token"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void aSignInGetsTheNewUserCouponOnceCreditsTheInviterAndStoresTheLocation() throws Exception {
        // This simulated GPS fix is what the sign-in writes to user 1's latitude and longitude
        // columns, read back as the strings "51.52" and "-0.13".
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.52);
        here.setLongitude(-0.13);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE))
                .simulateLocation(here);
        LoginPageActivity login = open();
        AppData invite = new AppData();
        invite.setData("{\"u_id\":\"3\"}");
        // Feeding AppData with data {"u_id":"3"} to the activity's wakeUpAdapter before signing in
        // makes user 3 the inviter. It shows up later as a coupon with source share:1 owned by
        // user 3.
        login.wakeUpAdapter.onWakeUpFinish(invite, null); // the attribution service names the inviter
        signIn(login, "13800000001", "wb123456");
        // The new-user coupon is shown while the screen is still open, so the isFinishing check
        // must come right after it appears.
        assertTrue(Screens.waitFor(() -> Screens.coupon() != null, 10000));
        assertFalse("the coupon is seen before the screen closes", login.isFinishing());
        assertTrue(Screens.signedIn(login));
        // Location and the inviter's coupon are written after sign-in completes, so both are
        // polled together for up to 5 seconds.
        assertTrue(Screens.waitFor(() -> user(1).get("latitude") != null
                && server.backend().row("coupons", "source", "share:1") != null, 5000));
        assertEquals("51.52", user(1).get("latitude"));
        assertEquals("-0.13", user(1).get("longitude"));
        // The login coupon belongs to user 1, the member signing in, and the share coupon to the
        // inviter.
        assertEquals("1", String.valueOf(server.backend().row("coupons", "source", "login").get("u_id")));
        assertEquals("3", String.valueOf(server.backend().row("coupons", "source", "share:1").get("u_id")));

        // Resetting the dialog record lets the null check below tell whether a second sign-in
        // showed anything. It shows nothing and simply finishes, so the coupon comes only once per
        // member.
        ShadowDialog.reset();
        LoginPageActivity again = open();
        signIn(again, "13800000001", "wb123456");
        assertTrue(Screens.waitFor(again::isFinishing, 10000));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aKnownWeChatAccountSignsInAsItsMember() throws Exception {
        // The property holds colon-separated WeChat account fields. With it set, ticking me_wx
        // signs straight in as member 1, with no typed fields, and caches that member's token and
        // u_id.
        System.setProperty("sharesdk.account", "wx-o8Hc21:伦敦小王:http://newapi.service.example/uploads/avatar-1.png");
        LoginPageActivity login = open();
        ((CheckBox) login.findViewById(R.id.me_wx)).setChecked(true);
        assertTrue(Screens.waitFor(login::isFinishing, 10000));
        assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
        assertTrue(CacheUtils.getBoolean(login, "isLogin"));
        assertEquals(user(1).get("token"), CacheUtils.getString(login, "token"));
        assertEquals("1", CacheUtils.getString(login, "u_id"));
    }

    @Test
    public void anEmptyPasswordKeepsTheScreenOpenWithAPrompt() {
        LoginPageActivity activity = open();
        // A blank password is refused before any request: the prompt is already the latest toast
        // right after the click, with no waiting.
        signIn(activity, "13800000000", "");
        assertEquals("用户账号或密码不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPasswordShorterThanSixIsRefused() {
        LoginPageActivity activity = open();
        // Five characters is one short of the six the screen requires, so the length toast follows
        // at once.
        signIn(activity, "13800000000", "12345");
        assertEquals("密码长度不对", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signingInWhileTheServerIsUnreachableSaysSoAndStaysSignedOut() throws Exception {
        // With the server stopped the request fails. The longer 15-second wait leaves room for the
        // connection attempt to give up before the failure toast shows.
        server.stopServer();
        LoginPageActivity activity = open();
        signIn(activity, "13800000000", "secret12");
        assertTrue(Screens.waitFor(() -> "登录失败 请重试".equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertFalse(CacheUtils.getBoolean(activity, "isLogin"));
        assertEquals("", CacheUtils.getString(activity, "token"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theEyeBoxShowsAndHidesThePassword() {
        LoginPageActivity activity = open();
        EditText password = activity.findViewById(R.id.et_regist_yzm);
        CheckBox eye = activity.findViewById(R.id.cbDisplayPassword);
        // Ticking the eye takes PasswordTransformationMethod off the field so the text shows;
        // unticking puts it back.
        eye.setChecked(true);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        eye.setChecked(false);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void forgotPasswordOpensThePasswordResetForAnAnswer() {
        LoginPageActivity activity = open();
        activity.findViewById(R.id.tv_login_mima).performClick();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ForgetPassActivity.class.getName(), next.intent.getComponent().getClassName());
        // Forgot-password starts ForgetPassActivity for a result with request code 10 and keeps
        // this screen open to receive it.
        assertEquals(10, next.requestCode);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void registerOpensRegistrationInsteadOfThisScreen() {
        LoginPageActivity activity = open();
        activity.findViewById(R.id.tv_register).performClick();
        assertEquals(FreeRegistActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Registration replaces this screen: it starts FreeRegistActivity and finishes, unlike
        // forgot-password.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void codeLoginOpensTheSmsCodeScreenInsteadOfThisScreen() {
        LoginPageActivity activity = open();
        activity.findViewById(R.id.tv_message_code_login).performClick();
        assertEquals(LoginMessageCodeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // SMS-code login also replaces this screen rather than waiting for a result.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backCloses() {
        LoginPageActivity activity = open();
        activity.findViewById(R.id.img_finish).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weChatSignInWithoutTheWeChatAppLeavesTheUserSignedOut() throws Exception {
        LoginPageActivity activity = open();
        CheckBox wx = activity.findViewById(R.id.me_wx);
        wx.setChecked(true);
        // Without the WeChat app the toast still shows, but the box unticks itself. The short wait
        // gives any late callback a chance to sign in before the final checks show it did not.
        assertEquals("正在登陆,请稍后...", ShadowToast.getTextOfLatestToast());
        assertFalse(wx.isChecked());
        Screens.waitFor(() -> !CacheUtils.getBoolean(activity, "isLogin") && !activity.isFinishing(), 500);
        assertFalse(CacheUtils.getBoolean(activity, "isLogin"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusingLocationOffersTheSettingsAndCancelCloses() {
        // Started without the grant, the screen asks for location. denyRequestedPermissions
        // answers with a refusal, after which a support AlertDialog offers the settings.
        LoginPageActivity activity = Screens.start(LoginPageActivity.class);
        Screens.denyRequestedPermissions(activity);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button closes the screen once the main looper has run.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusingLocationThenOkOpensTheAppSettings() {
        LoginPageActivity activity = Screens.start(LoginPageActivity.class);
        Screens.denyRequestedPermissions(activity);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The permission request itself is recorded as a started activity with
        // ACTION_REQUEST_PERMISSIONS. Those entries are skipped to reach the intent the OK button
        // sent, which is the app details settings page.
        while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertFalse(activity.isFinishing());
    }
}
