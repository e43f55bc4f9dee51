package com.zenlelia.worldbuddy.view.driverPage;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The driver's own details from the "mine" tab: phone and role from the login, the rest from the server. */
@RunWith(RobolectricTestRunner.class)
public class DriverDetailsTest {

    private static void cache(String key, String value) {
        CacheUtils.putString(RuntimeEnvironment.getApplication(), key, value);
    }

    @Test
    public void aSignedInDriverSeesTheirPhoneAndRole() {
        cache("u_phone", "13800000000");
        cache("u_type", "3");
        cache("token", "t-12");
        DriverDetails activity = Screens.start(DriverDetails.class);
        assertEquals("13800000000", text(activity, R.id.tv_driver_phone));
        assertEquals("司机", text(activity, R.id.tv_driver_type));
    }

    @Test
    public void thePhoneFallsBackToTheLoginPhone() {
        cache("userPhone", "13900000000");
        cache("token", "t-12");
        DriverDetails activity = Screens.start(DriverDetails.class);
        assertEquals("13900000000", text(activity, R.id.tv_driver_phone));
        assertEquals("会员", text(activity, R.id.tv_driver_type));
    }

    @Test
    public void signedOutThePageAsksToLogIn() {
        DriverDetails activity = Screens.start(DriverDetails.class);
        assertEquals("未绑定", text(activity, R.id.tv_driver_phone));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnreachableServerIsReported() throws InterruptedException {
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
