/*
 * Runs the driver screens against a BackendRule server. One test signs in through
 * FreeRegistActivity, with the "sharesdk.account" system property serving as the WeChat account.
 * It then opens MainActivity's mine tab, expects the driver panel instead of the personal one, and
 * follows the photo click into DriverDetails. The other tests seed CacheUtils values directly and
 * start DriverDetails to check the phone and role texts, the signed-out prompt, the network-error
 * toast and the back button. The @After method clears the property so no later test signs in as
 * this account.
 */
package com.zenlelia.worldbuddy.view.driverPage;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.MainActivity;
import com.zenlelia.worldbuddy.view.minePage.FreeRegistActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The driver's sign-in, the driver panel of the "mine" tab and the driver details it opens. */
@RunWith(RobolectricTestRunner.class)
public class DriverDetailsTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @After
    public void forgetAccount() {
        System.clearProperty("sharesdk.account");
    }

    @Test
    public void aDriverSignedInByWeChatGetsTheDriverPanelAndTheirDetails() throws Exception {
        System.setProperty("sharesdk.account", "wx-d21Zhou:老周:http://newapi.service.example/uploads/avatar-21.png");
        FreeRegistActivity signIn = Screens.start(FreeRegistActivity.class);
        ((CheckBox) signIn.findViewById(R.id.me_wx)).setChecked(true);
        assertTrue(Screens.waitFor(signIn::isFinishing, 10000));
        // A cached u_type of "3" goes with the driver panel here and with the "司机" role on the
        // details page.
        assertEquals("3", CacheUtils.getString(signIn, "u_type"));

        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.rb_main_mine).performClick();
        // The mine tab fills the driver texts from the server asynchronously, so the name is
        // polled rather than read at once.
        assertTrue(Screens.waitFor(() -> "纽约司机老周".equals(text(main, R.id.id_driver_info)), 10000));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_driver).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_personal).getVisibility());
        assertEquals("JFK、LGA 接送机，准时安全", text(main, R.id.id_driver_signature));

        // Clears earlier starts so that getNextStartedActivity returns the one fired by the photo
        // click.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.iv_driver_photo).performClick();
        Intent toDetails = shadowOf(main).getNextStartedActivity();
        assertEquals(DriverDetails.class.getName(), toDetails.getComponent().getClassName());
        // The captured intent is reused so DriverDetails gets whatever extras MainActivity put in
        // it.
        DriverDetails details = Screens.start(DriverDetails.class, toDetails);
        assertTrue(Screens.waitFor(() -> "纽约司机老周".equals(text(details, R.id.tv_driver_name)), 10000));
        assertEquals("JFK、LGA 接送机，准时安全", text(details, R.id.tv_driver_signature));
        assertEquals("司机", text(details, R.id.tv_driver_type));
    }

    private static void cache(String key, String value) {
        CacheUtils.putString(RuntimeEnvironment.getApplication(), key, value);
    }

    @Test
    public void aSignedInDriverSeesTheirPhoneAndRole() {
        // With u_phone cached, the phone text is that number, and a u_type of "3" makes the role
        // read "司机".
        cache("u_phone", "13800000000");
        cache("u_type", "3");
        cache("token", "t-12");
        DriverDetails activity = Screens.start(DriverDetails.class);
        assertEquals("13800000000", text(activity, R.id.tv_driver_phone));
        assertEquals("司机", text(activity, R.id.tv_driver_type));
    }

    @Test
    public void thePhoneFallsBackToTheLoginPhone() {
        // Without u_phone the page falls back to the cached userPhone, and without u_type the role
        // reads "会员".
        cache("userPhone", "13900000000");
        cache("token", "t-12");
        DriverDetails activity = Screens.start(DriverDetails.class);
        assertEquals("13900000000", text(activity, R.id.tv_driver_phone));
        assertEquals("会员", text(activity, R.id.tv_driver_type));
    }

    @Test
    public void signedOutThePageAsksToLogIn() {
        // With nothing cached, the phone shows "未绑定" and a login toast appears.
        DriverDetails activity = Screens.start(DriverDetails.class);
        assertEquals("未绑定", text(activity, R.id.tv_driver_phone));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnreachableServerIsReported() throws InterruptedException {
        // The server is stopped before the screen starts, so its request fails; the toast arrives
        // asynchronously and is polled for.
        server.stopServer();
        cache("token", "t-12");
        Screens.start(DriverDetails.class);
        assertTrue(Screens.waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void backClosesThePage() {
        DriverDetails activity = Screens.start(DriverDetails.class);
        activity.findViewById(R.id.iv_driver_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
