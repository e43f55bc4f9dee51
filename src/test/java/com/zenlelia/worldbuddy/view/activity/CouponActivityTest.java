package com.zenlelia.worldbuddy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.view.minePage.ConvertActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Coupons: unused / used / expired tabs and the way to redeem a code. */
@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

    @Test
    public void threeCouponStates() {
        CouponActivity a = Screens.start(CouponActivity.class);
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("未使用", tabs.getTabAt(0).getText().toString());
        assertEquals("已使用", tabs.getTabAt(1).getText().toString());
        assertEquals("已过期", tabs.getTabAt(2).getText().toString());
        tabs.getTabAt(2).select();
        assertEquals(2, ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void redeemOpensTheConvertScreen() {
        CouponActivity a = Screens.start(CouponActivity.class);
        a.findViewById(R.id.tv_yhq).performClick();
        assertEquals(ConvertActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backCloses() {
        CouponActivity a = Screens.start(CouponActivity.class);
        a.findViewById(R.id.iv_me_back).performClick();
        assertTrue(a.isFinishing());
    }
}
