/*
 * Checks the all-services grid: its 20 tiles, where a tap on each leads, and the login gate. tap()
 * clicks a freshly rendered cell and returns the activity start the click caused, or null, and
 * screen() reduces that intent to a class name. shown() idles so the tiles are laid out, then
 * reads the tile on screen. Login comes from the "isLogin" flag in CacheUtils, which only one test
 * sets. The same positions 6 and 11 therefore lead to the login screen or to the service.
 */
package com.zenlelia.worldbuddy.view.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.homepage.appoint.AppointTogetherActivity;
import com.zenlelia.worldbuddy.view.homepage.famousbrother.EntranceOrderActivity;
import com.zenlelia.worldbuddy.view.homepage.famousbrother.NewBrotherHelpActivity;
import com.zenlelia.worldbuddy.view.minePage.LoginPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The grid of all services: each cell opens its service, asks for a login or says it is coming. */
@RunWith(RobolectricTestRunner.class)
public class AllServiceActivityTest {

    private static View cell(GridView grid, int position) {
        // Builds an unattached view; it only serves as the clicked view argument, not as what the
        // screen displays.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static Intent tap(AllServiceActivity activity, int position) {
        GridView grid = (GridView) activity.findViewById(R.id.gv_items);
        grid.performItemClick(cell(grid, position), position, position);
        // The start is taken off the queue, so successive taps in one test each see only their own
        // start.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        // A null intent gives null, so a tap that started nothing can be compared directly.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The tile the screen shows at that position, as laid out. */
    static View shown(AllServiceActivity activity, int position) {
        Screens.idle();
        // Indexing children by position works only because all 20 tiles are laid out at once,
        // which the first test checks with the child count.
        return ((GridView) activity.findViewById(R.id.gv_items)).getChildAt(position);
    }

    @Test
    public void theGridShowsTwentyServicesWithTheirNames() {
        AllServiceActivity activity = Screens.start(AllServiceActivity.class);
        GridView grid = (GridView) activity.findViewById(R.id.gv_items);
        assertEquals(20, grid.getAdapter().getCount());
        assertEquals("新生攻略", Screens.text(shown(activity, 0), R.id.tv_new_home_service_title));
        assertEquals("管家服务", Screens.text(shown(activity, 7), R.id.tv_new_home_service_title));
        // The tile that opens the appointments says so.
        assertEquals("约伴同行", Screens.text(shown(activity, 11), R.id.tv_new_home_service_title));
        assertEquals(20, grid.getChildCount());
    }

    @Test
    public void theOpenServicesStartTheirScreens() {
        AllServiceActivity activity = Screens.start(AllServiceActivity.class);

        Intent guide = tap(activity, 0);
        assertEquals(NewStrategyDetailActivity.class.getName(), screen(guide));
        // The guide URL is ARTICLE_LIST plus "?ra_type=1&u_id=", with nothing after u_id because
        // no user id is stored; position 14 gives the same URL with ra_type=2.
        assertEquals(MyUrl.ARTICLE_LIST + "?ra_type=1&u_id=", guide.getStringExtra("url"));

        Intent entrance = tap(activity, 1);
        assertEquals(EntranceOrderActivity.class.getName(), screen(entrance));
        assertEquals("1", entrance.getStringExtra("type"));

        assertEquals(TicketPurchaseActivity.class.getName(), screen(tap(activity, 2)));
        assertEquals(LearningGuidanceActivity.class.getName(), screen(tap(activity, 3)));
        assertEquals(CharteredActivity.class.getName(), screen(tap(activity, 5)));

        Intent butler = tap(activity, 7);
        assertEquals(ButlerServiceDetailsActivity.class.getName(), screen(butler));
        assertEquals("1", butler.getStringExtra("type"));

        assertEquals(CourseTutorActivity.class.getName(), screen(tap(activity, 12)));
        assertEquals(MyUrl.ARTICLE_LIST + "?ra_type=2&u_id=", tap(activity, 14).getStringExtra("url"));
    }

    @Test
    public void theMemberServicesSendASignedOutUserToTheLogin() {
        AllServiceActivity activity = Screens.start(AllServiceActivity.class);
        // Signed out, both member services at 6 and 11 send the user to LoginPageActivity.
        assertEquals(LoginPageActivity.class.getName(), screen(tap(activity, 6)));
        assertEquals(LoginPageActivity.class.getName(), screen(tap(activity, 11)));
    }

    @Test
    public void theMemberServicesOpenForASignedInUser() {
        // The flag is set before the activity starts, so it is already in place when a tile is
        // tapped.
        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
        AllServiceActivity activity = Screens.start(AllServiceActivity.class);
        assertEquals(NewBrotherHelpActivity.class.getName(), screen(tap(activity, 6)));
        assertEquals(AppointTogetherActivity.class.getName(), screen(tap(activity, 11)));
    }

    @Test
    public void aServiceNotYetOfferedSaysSo() {
        AllServiceActivity activity = Screens.start(AllServiceActivity.class);
        // Position 8 starts nothing and only shows a toast.
        assertNull(tap(activity, 8));
        assertEquals("租房服务，敬请期待！", ShadowToast.getTextOfLatestToast());
        // The tile reads what its tap says.
        View visit = shown(activity, 15);
        assertEquals("探望子女", Screens.text(visit, R.id.tv_new_home_service_title));
        // The tile on screen at 15 gives a toast that names the same service as its title.
        Lists.tap(visit);
        assertEquals("探望子女，敬请期待！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCloseTextLeavesTheScreen() {
        AllServiceActivity activity = Screens.start(AllServiceActivity.class);
        // Here the text view, not an arrow, is what finishes the screen.
        activity.findViewById(R.id.tv_shaixuan).performClick();
        assertTrue(activity.isFinishing());
    }
}
