/*
 * Tests CouponActivity against the coupons BackendRule serves, signed in through a cached token:
 * the three state tabs, the rows in each tab's list, and redeeming a code through ConvertActivity.
 * The coupons helper finds the list inside a pager page and waits until the list's adapter is a
 * HeaderViewListAdapter. It then unwraps the inner adapter, which holds only coupon rows. The
 * redeem helper starts ConvertActivity from the intent the coupon screen recorded, types a code
 * and presses convert. Each answer is then read from the log, the latest toast, whether the screen
 * finishes, and the backend's redeem_codes row.
 */
package com.zenlelia.worldbuddy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.minePage.ConvertActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Coupons: unused / used / expired tabs and the way to redeem a code. */
@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Before
    public void signedIn() {
        // Set before each test, so every CouponActivity and ConvertActivity started afterwards is
        // signed in.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "tk-1-7f3a9c");
    }

    /** The coupon rows the page of the shown tab lists, once the server's answer is in. */
    private static ListAdapter coupons(CouponActivity a, int page) throws InterruptedException {
        // getChildAt takes a child view index, which is used here as the page index.
        ListView list = ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewPager)).getChildAt(page)
                .findViewById(R.id.listview);
        assertTrue(Screens.waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter, 10000));
        // Unwrapping drops the header row, so getCount and getView positions count coupons only.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static String row(ListAdapter coupons, int position, int view) {
        // A null convertView and parent make the adapter build a fresh row.
        return Screens.text(coupons.getView(position, null, null), view);
    }

    @Test
    public void threeCouponStates() throws Exception {
        CouponActivity a = Screens.start(CouponActivity.class);
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        Screens.assertTabs(tabs, "未使用", "已使用", "已过期");
        ListAdapter unused = coupons(a, 0);
        // Two coupons are unused at first; the redeem test expects three after one successful
        // code.
        assertEquals(2, unused.getCount());
        assertEquals("9.5 折", row(unused, 0, R.id.tv_item_daz));
        assertEquals("2 张", row(unused, 1, R.id.tv_item_pager));
        assertEquals("2019-01-31", row(unused, 1, R.id.tv_item_end));
        // Selecting the third tab must move the pager to index 2.
        tabs.getTabAt(2).select();
        assertEquals(2, ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        ListAdapter stale = coupons(a, 2);
        assertEquals(1, stale.getCount());
        assertEquals("8.5 折", row(stale, 0, R.id.tv_item_daz));
    }

    /** True once the redeem screen has logged the server's answer and it holds the text. */
    private static boolean answered(String text) {
        // Scans only log lines tagged "TAG"; a line needs both the success prefix and the given
        // text.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG")) {
            if (item.msg.startsWith("优惠券兑换码上传后台成功") && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static ConvertActivity redeem(CouponActivity a, String code) {
        a.findViewById(R.id.tv_yhq).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ConvertActivity.class.getName(), next.getComponent().getClassName());
        ConvertActivity convert = Screens.start(ConvertActivity.class, next);
        ((EditText) convert.findViewById(R.id.et_input)).setText(code);
        convert.findViewById(R.id.tv_convert).performClick();
        return convert;
    }

    @Test
    public void aRedeemedCodeAddsAnUnusedCouponOnceAndAWrongOneIsRefused() throws Exception {
        CouponActivity a = Screens.start(CouponActivity.class);
        ConvertActivity convert = redeem(a, "WBGIFT2018");
        // A successful redeem finishes the convert screen.
        assertTrue(Screens.waitFor(convert::isFinishing, 10000));
        assertTrue(answered("\"msg\":\"200\""));
        // A newly started coupon screen reloads from the server: the two unused coupons plus the
        // redeemed one give 3.
        assertEquals(3, coupons(Screens.start(CouponActivity.class), 0).getCount());
        // String.valueOf compares used_by as text whatever type the backend returns; "1" is the
        // signed-in user.
        assertEquals("1", String.valueOf(server.backend().row("redeem_codes", "code", "WBGIFT2018").get("used_by")));

        // A second redeem of the same code is refused with a toast and keeps the screen open.
        convert = redeem(a, "WBGIFT2018");
        assertTrue(Screens.waitFor(() -> "兑换码已被使用".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse("a refused code keeps the screen open", convert.isFinishing());
        redeem(a, "WB0000");
        assertTrue(Screens.waitFor(() -> "兑换码不存在".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Still 3, so neither refused code added a coupon.
        assertEquals(3, coupons(Screens.start(CouponActivity.class), 0).getCount());
    }

    @Test
    public void backCloses() {
        CouponActivity a = Screens.start(CouponActivity.class);
        a.findViewById(R.id.iv_me_back).performClick();
        assertTrue(a.isFinishing());
    }
}
