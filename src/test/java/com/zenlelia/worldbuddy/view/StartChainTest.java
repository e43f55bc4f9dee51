/*
 * Drives the app's start sequence in Robolectric. Each test launches WelcomeActivity or
 * MainActivity through Screens and checks which activity is started next, reading the shadow's
 * queue of started activities. The cached boolean "start_main" chooses between GuideActivity and
 * MainActivity, and the guide's enter button is what sets it. The tab test reads the visible
 * fragment in fl_main after each radio click. The release test opens the popup menu, which it
 * reads by reflection, first as a guest and then after setting "isLogin". BackendRule wraps every
 * test, and the @Before grants the permissions the welcome screen checks.
 */
package com.zenlelia.worldbuddy.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.PopupWindow;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.controller.fragment.MineFragment;
import com.zenlelia.worldbuddy.controller.fragment.NewActivityFragment;
import com.zenlelia.worldbuddy.controller.fragment.NewHomeFragment;
import com.zenlelia.worldbuddy.controller.fragment.NewSeniorHelpFragment;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.homepage.ArticleReleaseActivity;
import com.zenlelia.worldbuddy.view.homepage.appoint.AppointContentActivity;
import com.zenlelia.worldbuddy.view.homepage.famousbrother.NewBrotherHelpReleaseActivity;
import com.zenlelia.worldbuddy.view.minePage.LoginPageActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The start: welcome, then the guide on a first run or the main screen later; its tabs and release menu. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    /** The start runs against the backend stand-in: its version check finds this version current. */
    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * Runs before each test, so the welcome screen finds phone-state and location already granted
     * instead of stopping at a permission request.
     */
    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Starts the welcome screen and polls for up to 10 s for the activity it starts.
     * getNextStartedActivity removes the intent from the queue, so the assignment inside the
     * lambda keeps the first non-null one for the return. The screen must also finish itself when
     * it hands off.
     */
    private static Intent nextAfterWelcome() throws InterruptedException {
        final WelcomeActivity welcome = Screens.start(WelcomeActivity.class);
        final Intent[] next = new Intent[1];
        Screens.waitFor(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null, 10000);
        assertNotNull("the welcome screen moved on", next[0]);
        assertTrue(welcome.isFinishing());
        return next[0];
    }

    @Test
    public void aFirstRunGoesThroughTheGuideWhoseEnterOpensTheMainScreen() throws Exception {
        // "start_main" is unset on a fresh Robolectric application, so this is the first-run path.
        assertEquals(GuideActivity.class.getName(), nextAfterWelcome().getComponent().getClassName());

        // The guide is started directly, because Robolectric records started intents but does not
        // launch them.
        GuideActivity guide = Screens.start(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.view_pager);
        // The enter button is only expected on the last page. count - 1 is the last index, e.g. 3
        // for a four-page adapter.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // Idling lets the page change settle, so isShown reflects the new page.
        Screens.idle();
        assertTrue(guide.findViewById(R.id.btn_enterwuse).isShown());
        guide.findViewById(R.id.btn_enterwuse).performClick();

        // Enter must store the first-run flag before opening the main screen;
        // aLaterRunGoesStraightToTheMainScreen depends on that flag.
        assertTrue(CacheUtils.getBoolean(guide, "start_main"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLaterRunGoesStraightToTheMainScreen() throws Exception {
        // Set on the application context before the welcome screen starts, so the screen reads it
        // as a later run.
        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "start_main", true);
        assertEquals(MainActivity.class.getName(), nextAfterWelcome().getComponent().getClassName());
    }

    /** The tab the main screen shows (shared with the release-success test). */
    public static Class<?> shownTab(MainActivity main) {
        // Idling first commits any fragment transactions left pending by a tab click.
        Screens.idle();
        Class<?> shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only the tabs in fl_main: with the server, Glide adds fragments of its own.
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.fl_main) {
                // If several fragments qualify, the last one in the manager's list wins; the
                // result is null when no tab fragment is visible.
                shown = f.getClass();
            }
        }
        return shown;
    }

    @Test
    public void theTabsSwitchBetweenHomeActivitiesSeniorHelpAndMine() {
        MainActivity main = Screens.start(MainActivity.class);
        // Home is the tab shown at start, and the round trip ends back on it.
        assertEquals(NewHomeFragment.class, shownTab(main));
        main.findViewById(R.id.rb_main_strategy).performClick();
        assertEquals(NewActivityFragment.class, shownTab(main));
        main.findViewById(R.id.rb_main_serve).performClick();
        assertEquals(NewSeniorHelpFragment.class, shownTab(main));
        main.findViewById(R.id.rb_main_mine).performClick();
        assertEquals(MineFragment.class, shownTab(main));
        main.findViewById(R.id.rb_main_home_page).performClick();
        assertEquals(NewHomeFragment.class, shownTab(main));
    }

    private static Intent release(MainActivity main, int entry) {
        main.findViewById(R.id.rb_main_release).performClick();
        // mPopwindow is a private field of MainActivity, so reflection is the way to reach the
        // menu and its content view.
        PopupWindow menu = ReflectionHelpers.getField(main, "mPopwindow");
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(entry).performClick();
        // Each entry click must dismiss the menu, so the next call can open it again on the same
        // activity.
        assertTrue(!menu.isShowing());
        // Null when the entry started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void theReleaseMenuSendsAGuestToLoginAndAMemberToEachReleaseScreen() {
        MainActivity main = Screens.start(MainActivity.class);
        // As a guest, all three entries lead to the login screen.
        for (int entry : new int[]{R.id.brotherhelp, R.id.ll_article_release, R.id.appointment}) {
            assertEquals(LoginPageActivity.class.getName(), release(main, entry).getComponent().getClassName());
        }

        // The same activity is reused without restarting, so the following assertions require the
        // flag to be read at click time.
        CacheUtils.putBoolean(main, "isLogin", true);
        assertEquals(NewBrotherHelpReleaseActivity.class.getName(), release(main, R.id.brotherhelp).getComponent().getClassName());
        assertEquals(ArticleReleaseActivity.class.getName(), release(main, R.id.ll_article_release).getComponent().getClassName());
        assertEquals(AppointContentActivity.class.getName(), release(main, R.id.appointment).getComponent().getClassName());
        // The rent and course entries start no screen; they only show a toast.
        assertNull(release(main, R.id.ll_release_rent));
        assertEquals("租房服务，敬请期待！", ShadowToast.getTextOfLatestToast());
        assertNull(release(main, R.id.qqkongjian));
        assertEquals("课程辅导，敬请期待！", ShadowToast.getTextOfLatestToast());
    }
}
