/*
 * Checks NewCouponActivity, whose TabLayout drives a ViewPager of four coupon fragments against
 * the BackendRule server. Each fragment loads its own list of user 1's coupons into an
 * rl_famous_list RecyclerView and has its own pull-to-refresh. The tests read the fragments
 * straight from the support fragment manager and rely on it listing them in tab order: unused,
 * used, expired, not activated.
 */
package com.zenlelia.worldbuddy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.controller.fragment.NoActiveCouponFragment;
import com.zenlelia.worldbuddy.controller.fragment.OverTimeCouponFragment;
import com.zenlelia.worldbuddy.controller.fragment.UnuseCouponFragment;
import com.zenlelia.worldbuddy.controller.fragment.UseCouponFragment;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.minePage.CouponsRuleActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The user's coupons in four tabs (unused, used, expired, not activated) and the link to their rules. */
@RunWith(RobolectricTestRunner.class)
public class NewCouponActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Before
    public void signedIn() {
        // Only the user id is cached; the lists are expected to hold user 1's coupons.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_id", "1");
    }

    @Test
    public void theFourTabsShowMyCouponsOfTheirState() throws Exception {
        NewCouponActivity activity = Screens.start(NewCouponActivity.class);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_fragmentread);
        Screens.assertTabs(tabs, "未使用", "已使用", "已过期", "未激活");
        // The manager must hold all four pages right after start, in tab order, so index i matches
        // tab i.
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        Class<?>[] kinds = {UnuseCouponFragment.class, UseCouponFragment.class, OverTimeCouponFragment.class,
                NoActiveCouponFragment.class};
        assertEquals(4, pages.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(kinds[i], pages.get(i).getClass());
            RecyclerView list = pages.get(i).getView().findViewById(R.id.rl_famous_list);
            // Each page fetches on its own, so the wait is per page; every page then shows 2
            // coupons.
            assertTrue(Screens.waitFor(() -> list.getAdapter() != null, 10000));
            assertEquals(2, list.getAdapter().getItemCount());
        }
        RecyclerView unused = pages.get(0).getView().findViewById(R.id.rl_famous_list);
        assertEquals("2018-06-20", Screens.text(Lists.row(unused, 0), R.id.tv_start_time));
        assertEquals("2019-06-20", Screens.text(Lists.row(unused, 0), R.id.tv_end_time));
        // The coupons_state mark stays INVISIBLE on an unused coupon but is VISIBLE on a used one,
        // as the next rows check.
        assertEquals(View.INVISIBLE, Lists.row(unused, 0).findViewById(R.id.coupons_state).getVisibility());
        RecyclerView used = pages.get(1).getView().findViewById(R.id.rl_famous_list);
        assertEquals("2018-03-02", Screens.text(Lists.row(used, 0), R.id.tv_start_time));
        assertEquals(View.VISIBLE, Lists.row(used, 0).findViewById(R.id.coupons_state).getVisibility());
        // Selecting tab 2, 已过期, must move the pager to item 2 as well.
        tabs.getTabAt(2).select();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_fragmentread)).getCurrentItem());
    }

    @Test
    public void pullingAnyPageDownReloadsItAndEndsTheSpinner() throws Exception {
        NewCouponActivity activity = Screens.start(NewCouponActivity.class);
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            SwipeRefreshLayout refresh = (SwipeRefreshLayout) page.getView().findViewById(R.id.srl_refresh);
            Offline.pullToRefresh(refresh);
            // page.toString() names the failing fragment in the assertion message.
            assertTrue(page.toString(), refresh.isRefreshing());
            assertTrue(page.toString(), Screens.waitFor(() -> !refresh.isRefreshing(), 10000));
        }
    }

    @Test
    public void theRulesIconOpensTheCouponRules() {
        NewCouponActivity activity = Screens.start(NewCouponActivity.class);
        activity.findViewById(R.id.img_rule).performClick();
        // The rules icon starts CouponsRuleActivity; Robolectric only records the intent.
        assertEquals(CouponsRuleActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backCloses() {
        NewCouponActivity activity = Screens.start(NewCouponActivity.class);
        activity.findViewById(R.id.iv_order_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
