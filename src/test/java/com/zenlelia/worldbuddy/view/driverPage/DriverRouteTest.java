package com.zenlelia.worldbuddy.view.driverPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cjj.MaterialRefreshLayout;
import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The driver's trips in four tabs; each page can be pulled to refresh. */
@RunWith(RobolectricTestRunner.class)
public class DriverRouteTest {

    @Test
    public void fourTripStates() {
        DriverRoute a = Screens.start(DriverRoute.class);
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("未预约", tabs.getTabAt(0).getText().toString());
        assertEquals("已预约", tabs.getTabAt(1).getText().toString());
        assertEquals("进行中", tabs.getTabAt(2).getText().toString());
        assertEquals("已完成", tabs.getTabAt(3).getText().toString());
        tabs.getTabAt(3).select();
        assertEquals(3, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void pullingEndsWithRefreshDoneAndAnUnreachableServerLeavesNoTrips() throws Exception {
        DriverRoute a = Screens.start(DriverRoute.class);
        Offline.settle();
        ViewPager pager = a.findViewById(R.id.viewPager);
        View page = pager.getChildAt(0);
        MaterialRefreshLayout refresh = page.findViewById(R.id.refresh_route);
        assertNull(((RecyclerView) page.findViewById(R.id.route_recycle)).getAdapter());

        Offline.pull(refresh, false);
        assertEquals("刷新完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backCloses() {
        DriverRoute a = Screens.start(DriverRoute.class);
        a.findViewById(R.id.iv_me_back).performClick();
        assertTrue(a.isFinishing());
    }
}
