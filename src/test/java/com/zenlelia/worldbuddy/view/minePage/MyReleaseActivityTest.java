/*
 * Checks the release screen: a TabLayout with three tabs, each a fragment that loads one kind of
 * the signed-in user's posts into a RecyclerView (invites, part-time posts, articles). The screen
 * keeps token and u_id from CacheUtils and hands the img extra to the appointment fragment's
 * arguments. find returns the first fragment of a given class or fails the test. longPress sends
 * raw touch events rather than calling a click method. Each delete goes through a confirming
 * alert, and the tests poll the backend rows until the request has removed them.
 */
package com.zenlelia.worldbuddy.view.minePage;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.controller.fragment.MyAppointReleaseFragment;
import com.zenlelia.worldbuddy.controller.fragment.MyArticleFragment;
import com.zenlelia.worldbuddy.controller.fragment.MyReleaseListFragment;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.homepage.appoint.AppointInviteActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** My releases: three tabs (appointments, senior help, articles), each a list the server fills. */
@RunWith(RobolectricTestRunner.class)
public class MyReleaseActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    private static MyReleaseActivity open() {
        // open caches token and u_id directly, without the backend, so it suits checks that need
        // no server data.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "tok-1");
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_id", "7");
        return Screens.start(MyReleaseActivity.class, new Intent().putExtra("img", "http://img.example/me.png"));
    }

    private static <T extends Fragment> T find(MyReleaseActivity a, Class<T> type) {
        List<Fragment> fragments = a.getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // A missing fragment fails the test with the type's name, instead of a
        // NullPointerException further on.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A finger held on the middle of the row until it counts as a long press: the view under it takes it. */
    private static void longPress(View row) {
        long down = SystemClock.uptimeMillis();
        // The down event lands at the row's centre. Idling the main looper for twice the
        // long-press timeout lets the pending long-press callback fire before the up event
        // arrives.
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, row.getWidth() / 2f, row.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, row.getWidth() / 2f, row.getHeight() / 2f, 0));
    }

    @Test
    public void threeTabsWithTheirLists() {
        MyReleaseActivity a = open();
        TabLayout tabs = a.findViewById(R.id.tab_fragmentread);
        assertEquals(3, tabs.getTabCount());
        assertEquals("约伴同行", tabs.getTabAt(0).getText().toString());
        assertEquals("名校师兄", tabs.getTabAt(1).getText().toString());
        assertEquals("我的文章", tabs.getTabAt(2).getText().toString());
        // token and u_id are fields of the activity, filled from the cache values that open
        // stored.
        assertEquals("tok-1", a.token);
        assertEquals("7", a.u_id);
        // The avatar handed in goes to the appointment list, which shows it on each row.
        assertEquals("http://img.example/me.png", find(a, MyAppointReleaseFragment.class).getArguments().getString("img"));
    }

    @Test
    public void myAppointmentsAreListedNewestFirstAndOneCanBeOpenedOrDeleted() throws Exception {
        // server.signIn(1) seeds a session for user 1, whose two invites fill the appointment
        // list.
        server.signIn(1);
        MyReleaseActivity a = Screens.start(MyReleaseActivity.class, new Intent().putExtra("img", "http://img.example/me.png"));
        RecyclerView list = find(a, MyAppointReleaseFragment.class).getView().findViewById(R.id.rl_help_content);
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null, 10000));
        assertEquals(2, list.getAdapter().getItemCount());
        View game = Lists.row(list, 0);
        assertEquals("游戏 - 学生会活动室", text(game, R.id.tv_introduce));
        // tv_time shows the posting date with a leading space, and tv_start_time adds a prefix to
        // the start time, so both are compared as the row displays them.
        assertEquals(" 2018-06-25", text(game, R.id.tv_time));
        assertEquals("时间：2018-07-08 19:30", text(game, R.id.tv_start_time));
        assertEquals("不限", text(game, R.id.tv_sex));
        assertEquals("AA制", text(game, R.id.tv_pay));
        assertEquals("图书馆 - UCL 主图书馆", text(Lists.row(list, 1), R.id.tv_introduce));

        game.performClick();
        // A tap starts AppointInviteActivity with the invite's classId 8 and its title as extras.
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(AppointInviteActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(8, detail.getIntExtra("classId", 0));
        assertEquals("狼人杀", detail.getStringExtra("title"));

        // Deleting row 0 removes invite 306 from the backend, while the adapter drops the row
        // straight after confirming.
        longPress(game);
        Screens.confirmLatestAlert();
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(Screens.waitFor(() -> server.backend().row("invites", "id", 306) == null, 10000));
    }

    @Test
    public void mySeniorPostsAndMyArticlesAreListedAndOneOfEachDeleted() throws Exception {
        server.signIn(1);
        MyReleaseActivity a = Screens.start(MyReleaseActivity.class, new Intent().putExtra("img", "http://img.example/me.png"));
        RecyclerView posts = find(a, MyReleaseListFragment.class).getView().findViewById(R.id.rl_help_content);
        assertTrue(Screens.waitFor(() -> posts.getAdapter() != null, 10000));
        assertEquals(2, posts.getAdapter().getItemCount());
        // Prices show with two decimals and a per-hour suffix, in list order.
        assertEquals("120.00＄/H", text(Lists.row(posts, 0), R.id.tv_price));
        assertEquals("250.00＄/H", text(Lists.row(posts, 1), R.id.tv_price));
        longPress(Lists.row(posts, 0));
        Screens.confirmLatestAlert();
        assertEquals(1, posts.getAdapter().getItemCount());
        // Deleting the first senior post removes part-time row 205.
        assertTrue(Screens.waitFor(() -> server.backend().row("parttime", "id", 205) == null, 10000));
        RecyclerView articles = find(a, MyArticleFragment.class).getView().findViewById(R.id.rec_w_image);
        assertTrue(Screens.waitFor(() -> articles.getAdapter() != null, 10000));
        assertEquals(3, articles.getAdapter().getItemCount());
        assertEquals("寒假回国航班怎么选", text(Lists.row(articles, 0), R.id.tv_title));
        assertEquals("2018-08-25 08:00:00", text(Lists.row(articles, 1), R.id.tv_time));
        longPress(Lists.row(articles, 0));
        Screens.confirmLatestAlert();
        // Here the article count is polled after confirming, unlike the other lists, so that row
        // may go only once the server replies; article 107 is gone by then.
        assertTrue(Screens.waitFor(() -> articles.getAdapter().getItemCount() == 2, 10000));
        assertNull(server.backend().row("articles", "ra_id", 107));
    }

    @Test
    public void openingTheListDeletesNothing() throws Exception {
        server.signIn(1);
        // One of my senior posts under the id 1101, which the list's screen must leave alone.
        server.backend().row("parttime", "id", 204).put("id", 1101);
        MyReleaseActivity a = Screens.start(MyReleaseActivity.class, new Intent().putExtra("img", "http://img.example/me.png"));
        RecyclerView posts = find(a, MyReleaseListFragment.class).getView().findViewById(R.id.rl_help_content);
        assertTrue(Screens.waitFor(() -> posts.getAdapter() != null, 10000));
        // settle runs any work still pending after the list shows, so a delete triggered by
        // loading would have finished before the check.
        Offline.settle();
        assertNotNull(server.backend().row("parttime", "id", 1101));
    }

    @Test
    public void backCloses() {
        MyReleaseActivity a = open();
        // iv_order_back finishes the screen.
        a.findViewById(R.id.iv_order_back).performClick();
        assertTrue(a.isFinishing());
    }
}
