/*
 * Tests DriverRoute's four-tab trip pager against a BackendRule server. The tab helper selects a
 * tab, reaches the page objects through the private mPagerList field by reflection, and waits
 * until that page's RecyclerView holds the expected number of trips. The main test signs in as
 * driver 21 and starts the first booked trip, then checks that the backend row changed. A second
 * tap on the list, which has not been reloaded, gets the "暂无数据" toast, and the trip is then found
 * in the under-way tab. Other tests check the tab titles, the offline refresh and the back button.
 */
package com.zenlelia.worldbuddy.view.driverPage;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cjj.MaterialRefreshLayout;
import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.model.RouteChiocePager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The driver's trips in four tabs, from the server; a booked trip is started; each page can be pulled to refresh. */
@RunWith(RobolectricTestRunner.class)
public class DriverRouteTest {

    @Rule
    public final BackendRule server = new BackendRule();

    /** Selects the tab and gives its page's trip list once the server's answer has filled it with that many. */
    private static RecyclerView tab(DriverRoute a, int position, int trips) throws InterruptedException {
        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(position).select();
        // The field is read by name through reflection, so renaming mPagerList breaks this helper.
        List<RouteChiocePager> pages = ReflectionHelpers.getField(a, "mPagerList");
        RecyclerView list = pages.get(position).rootView.findViewById(R.id.route_recycle);
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == trips, 10000));
        return list;
    }

    @Test
    public void startingABookedTripMovesItUnderWay() throws Exception {
        server.signIn(21);
        DriverRoute a = Screens.start(DriverRoute.class);
        // Tab 1, "已预约", holds 2 trips for driver 21, and row 0 is the one started below.
        View trip = Lists.row(tab(a, 1, 2), 0);
        assertEquals("DR20181202003", text(trip, R.id.tv_route_num));
        assertEquals("已预约", text(trip, R.id.tv_route_deal));
        assertEquals("石溪大学", text(trip, R.id.tv_route_staion));

        trip.findViewById(R.id.tv_start_time).performClick();
        assertTrue(Screens.waitFor(() -> "数据提交后台成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // After the start, order 703 has status "1" in the backend; the same trip then appears in
        // the "进行中" tab below.
        assertEquals("1", server.backend().row("driver_trips", "or_id", "703").get("status"));
        // The list is not reloaded: a second tap asks the server to start a trip that is under way.
        ShadowToast.reset();
        trip.findViewById(R.id.tv_start_time).performClick();
        assertTrue(Screens.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()), 10000));

        // The under-way tab now holds 3 trips, with the started one first.
        RecyclerView underWay = tab(a, 2, 3);
        assertEquals("DR20181202003", text(Lists.row(underWay, 0), R.id.tv_route_num));
        assertEquals("进行中", text(Lists.row(underWay, 0), R.id.tv_route_deal));
    }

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
        // Selecting tab 3 also moves the ViewPager to page 3, which shows that the tabs and the
        // pages are linked.
        assertEquals(3, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void pullingEndsWithRefreshDoneAndAnUnreachableServerLeavesNoTrips() throws Exception {
        server.stopServer();
        DriverRoute a = Screens.start(DriverRoute.class);
        // Lets the failing requests finish before the first page is inspected.
        Offline.settle();
        ViewPager pager = a.findViewById(R.id.viewPager);
        View page = pager.getChildAt(0);
        MaterialRefreshLayout refresh = page.findViewById(R.id.refresh_route);
        // With the server down, the first page's list never gets an adapter.
        assertNull(((RecyclerView) page.findViewById(R.id.route_recycle)).getAdapter());

        Offline.pull(refresh, false);
        // The refresh still ends with its done toast while the server is unreachable.
        assertEquals("刷新完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backCloses() {
        DriverRoute a = Screens.start(DriverRoute.class);
        a.findViewById(R.id.iv_me_back).performClick();
        assertTrue(a.isFinishing());
    }
}
