/*
 * Starts MainActivity against the backend held by BackendRule and checks each tab's content and
 * navigation against that backend's seeded rows. Small helpers cover the shared steps: caching a
 * login, reading one text per row by binding every adapter position, answering the month picker,
 * and a touch-driven pull to refresh. Several tests change a backend row partway through and then
 * refresh. The second check can therefore only pass if the screen fetched again and did not reuse
 * its first answer.
 */
package com.zenlelia.worldbuddy.view;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.controller.fragment.NewSeniorHelpFragment;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.activity.PageHomeImgActivity;
import com.zenlelia.worldbuddy.view.homepage.AllServiceActivity;
import com.zenlelia.worldbuddy.view.homepage.ArticleDetailsActivity;
import com.zenlelia.worldbuddy.view.homepage.LearnGuidanceDetailsActivity;
import com.zenlelia.worldbuddy.view.homepage.TicketPurchaseActivity;
import com.zenlelia.worldbuddy.view.homepage.appoint.AppointTogetherActivity;
import com.zenlelia.worldbuddy.view.homepage.calenderchoicestar.MonthChoiceActivity;
import com.zenlelia.worldbuddy.view.homepage.famousbrother.NewBrotherHelpActivity;
import com.zenlelia.worldbuddy.view.minePage.MessageActivity;
import com.zenlelia.worldbuddy.view.minePage.MessageActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.rong.imkit.RongIM;

/** The main screen's tabs and IM sign-in, filled from the backend stand-in's seeded state. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * A JUnit rule; tests read and edit the backend's rows through server.backend(), and one test
     * stops it with stopServer().
     */
    @Rule
    public final BackendRule server = new BackendRule();

    /** Signs in (in the app's cache) as the seeded user with that id. */
    private void signIn(int uid) {
        // Token and u_type are copied from the seeded users row, so the cached session belongs to
        // a user the backend knows.
        Map<String, Object> user = server.backend().row("users", "u_id", uid);
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", (String) user.get("token"));
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_id", String.valueOf(uid));
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_type", (String) user.get("u_type"));
        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
    }

    /** The texts the list's rows show in the view with that id, in order (rows without one left out). */
    private static List<String> shown(RecyclerView list, int id) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row is created and bound off-screen instead of read from laid-out children, so
            // rows scrolled out of view still count. The item's view type is passed so each kind
            // of row gets its own holder.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            TextView text = row.itemView.findViewById(id);
            // Rows whose layout lacks the id are skipped, such as the feed's banner and services
            // rows. That is why a month with no articles gives an empty list.
            if (text != null) {
                out.add(text.getText().toString());
            }
        }
        return out;
    }

    @Test
    public void aMembersChatIdentityComesFromTheServer() throws Exception {
        // Clears the user-info provider before the activity starts, so a name found afterwards was
        // set during this test.
        RongIM.setUserInfoProvider(null, false);
        signIn(3);
        Screens.start(MainActivity.class);
        assertTrue(Screens.waitFor(() -> RongIM.getInstance().getUserInfo("3") != null, 10000));
        assertEquals("多伦多陈学姐", RongIM.getInstance().getUserInfo("3").getName());
        // The member's own name is not the service's: 在线客服 stays headed by the service.
        assertEquals("在线客服", MessageActivityTest.serviceHeading(Screens.start(MessageActivity.class)));
        // The IM sign-in with the token the server made for the member.
        assertTrue(Screens.waitFor(() -> ShadowLog.getLogsForTag("IMContext").stream()
                .anyMatch(l -> l.msg.equals("ConnectCallback connect onSuccess")), 5000));
        // User 3's row has an im_secret once the connect has succeeded.
        assertTrue(server.backend().row("users", "u_id", 3).get("im_secret") != null);
    }

    @Test
    public void theHomeBannerShowsTheSeededHomeBannersAndATapOpensOne() throws Exception {
        signIn(1);
        MainActivity main = Screens.start(MainActivity.class);
        RecyclerView feed = main.findViewById(R.id.rv_home_list);
        assertTrue(Screens.waitFor(() -> feed.findViewById(R.id.vp_main_banner) != null, 10000));
        Banner banner = feed.findViewById(R.id.vp_main_banner);
        // The Banner's first child is its ViewPager, and that pager's adapter count is the number
        // of banner pages.
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        assertEquals("the two banners of type 0, not the type 1 one", 2, pages.getAdapter().getCount());

        pages.getChildAt(0).performClick();
        // The first page's click must start PageHomeImgActivity; that started Intent then builds
        // the page, so its extras drive the title and the loaded URL.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(PageHomeImgActivity.class.getName(), opened.getComponent().getClassName());
        PageHomeImgActivity page = Screens.start(PageHomeImgActivity.class, opened);
        assertEquals("新生接机季", text(page, R.id.tv_page_title));
        assertEquals("the banner's page, which the server serves", "http://newapi.service.example/h5/pickup",
                shadowOf((WebView) page.findViewById(R.id.wv_page)).getLastLoadedUrl());
    }

    /** Waits for the first load of the home feed, then picks the month (0-based position) in MonthChoiceActivity. */
    private static RecyclerView pickMonth(MainActivity main, int position) throws InterruptedException {
        RecyclerView feed = main.findViewById(R.id.rv_home_list);
        // The first load (this month) is done before another month is asked for.
        assertTrue(Screens.waitFor(() -> feed.getAdapter().getItemCount() > 0, 10000));
        main.findViewById(R.id.tv_base_ui_navigation_left_icon).performClick();
        // The month button starts MonthChoiceActivity for a result; the test replies directly
        // instead of running the picker.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MonthChoiceActivity.class.getName(), picker.getComponent().getClassName());
        // The reply uses result code 4 with the position as a string, 0-based. For example,
        // position 2 is March, which the label check 3月 below confirms.
        shadowOf(main).receiveResult(picker, 4, new Intent().putExtra("position", String.valueOf(position)));
        return feed;
    }

    @Test
    public void choosingAMonthShowsThatMonthsArticlesGroupedNewestFirst() throws Exception {
        MainActivity main = Screens.start(MainActivity.class);
        RecyclerView feed = pickMonth(main, 2);
        List<String> march = Arrays.asList("伦敦租房避坑指南", "澳洲八大春季开放日时间表", "三月英国签证新规解读");
        // The wait's result is not asserted; the assertEquals that follows reports the actual
        // titles if they never match.
        Screens.waitFor(() -> shown(feed, R.id.tv_title).equals(march), 5000);
        assertEquals(march, shown(feed, R.id.tv_title));
        assertEquals("3月", ((TextView) main.findViewById(R.id.tv_base_ui_navigation_left_icon)).getText().toString());
    }

    @Test
    public void anUnreachableServerLetsTheHomeFeedsProgressClose() throws Exception {
        // With the server stopped before the start, the home feed's first request fails.
        server.stopServer();
        Screens.start(MainActivity.class);
        Offline.settle();
        // The progress dialog cannot be closed by back, so it closing shows the failed load itself
        // closed it.
        assertFalse("the progress, which back cannot close, closes", ShadowDialog.getLatestDialog().isShowing());
    }

    /** Pulls the refresh layout down as a finger would, far enough to refresh. */
    private static void pullDown(View refresh) {
        // All events share one timestamp. The moves go from y=30 to y=900 in 30 px steps, 30
        // events in all, giving a continuous drag instead of one jump.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 900; y += 30) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
    }

    @Test
    public void aMonthWithoutArticlesShowsNoneUntilPullingDownFindsANewOne() throws Exception {
        MainActivity main = Screens.start(MainActivity.class);
        RecyclerView feed = pickMonth(main, 4);
        // Two items are the banner and the services row, with no article rows for May.
        assertTrue("banner and May's services", Screens.waitFor(() -> feed.getAdapter().getItemCount() == 2, 10000));
        assertEquals(Collections.emptyList(), shown(feed, R.id.tv_title));

        // The server's September article is moved to May.
        server.backend().row("articles", "ra_id", 105).put("created_at", "2018-05-06 09:00:00");
        // Only this pull asks for the month again, so the moved article appearing proves the
        // refresh fetched anew.
        pullDown(main.findViewById(R.id.srl_refresh));
        Screens.waitFor(() -> !shown(feed, R.id.tv_title).isEmpty(), 5000);
        assertEquals(Collections.singletonList("秋季新生选课须知"), shown(feed, R.id.tv_title));
    }

    @Test
    public void eachServiceOfTheMonthOpensItsScreenOrSaysItIsComing() throws Exception {
        signIn(1);
        MainActivity main = Screens.start(MainActivity.class);
        RecyclerView feed = pickMonth(main, 5);
        assertTrue("banner and June's services", Screens.waitFor(() -> feed.getAdapter().getItemCount() == 2, 10000));
        // The services strip is a nested RecyclerView inside the feed's second row.
        RecyclerView strip = Lists.row(feed, 1).findViewById(R.id.rl_new_home_service);
        assertEquals("June: four services and all services", 5, strip.getAdapter().getItemCount());

        // Position 0 only shows a coming-soon toast and starts nothing, so the loop begins at 1.
        // Each later click's started activity is read back in order.
        Lists.row(strip, 0).performClick();
        assertEquals("留学金融，敬请期待:", ShadowToast.getTextOfLatestToast());
        List<String> opened = new ArrayList<>();
        for (int i = 1; i < 5; i++) {
            Lists.row(strip, i).performClick();
            opened.add(shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(Arrays.asList(NewBrotherHelpActivity.class.getName(), AppointTogetherActivity.class.getName(),
                TicketPurchaseActivity.class.getName(), AllServiceActivity.class.getName()), opened);
    }

    @Test
    public void anArticleOfTheFeedOpensWithItsAuthorTimeReadsAndBodyAndTheReadIsCounted() throws Exception {
        MainActivity main = Screens.start(MainActivity.class);
        RecyclerView feed = pickMonth(main, 2);
        // Three titles mean March is loaded. Row 0 is the banner, row 1 the services and rows 2 to
        // 4 the articles in the order above, so row 3 is the second March article.
        assertTrue(Screens.waitFor(() -> shown(feed, R.id.tv_title).size() == 3, 10000));
        Lists.row(feed, 3).performClick();
        ArticleDetailsActivity article = Screens.start(ArticleDetailsActivity.class, shadowOf(main).getNextStartedActivity());
        // Waiting on the author confirms the detail answer arrived before the other fields are
        // read.
        assertTrue(Screens.waitFor(() -> "悉尼李学长".equals(text(article, R.id.tv_article_author)), 10000));
        assertEquals("澳洲八大春季开放日时间表", text(article, R.id.tv_article_title));
        assertEquals("2018-03-15 14:00:00", text(article, R.id.tv_article_time));
        assertEquals("阅读 159", text(article, R.id.tv_article_read));
        assertTrue(shadowOf((WebView) article.findViewById(R.id.wv_article_content)).getLastLoadDataWithBaseURL()
                .data.contains("八所大学的春季开放日集中在三月下旬到四月初。"));
        // Article 102's backend row holds 159 reads, the same count the page shows.
        assertEquals(159, server.backend().row("articles", "ra_id", 102).get("read_num"));
    }

    @Test
    public void theActivitiesTabShowsTheNewestMeetingRefreshesAndOpensTheCentredOne() throws Exception {
        MainActivity main = Screens.start(MainActivity.class);
        // This radio button switches to the activities tab.
        main.findViewById(R.id.rb_main_strategy).performClick();
        Screens.idle();
        TextView title = main.findViewById(R.id.tv_new_activity_title);
        Screens.waitFor(() -> "多伦多选课工作坊".contentEquals(title.getText()), 5000);
        assertEquals("多伦多选课工作坊", title.getText().toString());
        assertEquals("多伦多大学", ((TextView) main.findViewById(R.id.tv_new_activity_university)).getText().toString());
        // The page indicator reads first of four meetings.
        assertEquals("1/4", ((TextView) main.findViewById(R.id.tv_new_activity_page)).getText().toString());

        // The Sydney meeting is moved to December on the server: a refresh puts it first.
        server.backend().row("meetings", "h_id", 62).put("start_time", "2018-12-08 18:00");
        pullDown(main.findViewById(R.id.srl_new_activity));
        // After the edit and the pull, the first card's title changes to the moved meeting.
        assertTrue(Screens.waitFor(() -> "悉尼新生见面会".contentEquals(title.getText()), 10000));
        RecyclerView cards = main.findViewById(R.id.rv_new_activity);
        Lists.row(cards, 0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        // The extras come from the edited meeting 62, so they must hold its new start time and its
        // poster address.
        assertEquals("62", opened.getStringExtra("h_id"));
        assertEquals("2018-12-08 18:00", opened.getStringExtra("time"));
        assertEquals("http://newapi.service.example/uploads/meeting-62-poster.png", opened.getStringExtra("content"));

        ImageView poster = Screens.start(LearnGuidanceDetailsActivity.class, opened).findViewById(R.id.active_learn_guide_img);
        // The wait only passes once the poster has been fetched and set as a bitmap on the image
        // view.
        assertTrue("the poster arrived", Screens.waitFor(() -> poster.getDrawable() instanceof BitmapDrawable, 10000));
    }

    @Test
    public void loadingMoreInTheSeniorListAddsPageTwoAndThenStops() throws Exception {
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.rb_main_serve).performClick();
        Screens.idle();
        NewSeniorHelpFragment tab = null;
        // Finds the serve tab's fragment among the activity's fragments; if several match, the
        // last one wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewSeniorHelpFragment) {
                tab = (NewSeniorHelpFragment) f;
            }
        }
        // The pager's first page is looked up by the tag FragmentPagerAdapter gives its fragments:
        // android:switcher:, the pager id, then the position.
        View hot = tab.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_senior_help + ":0").getView();
        RecyclerView list = hot.findViewById(R.id.rv_senior_child_list);
        SmartRefreshLayout refresh = hot.findViewById(R.id.srl_senior_child);
        assertTrue(Screens.waitFor(() -> shown(list, R.id.tv_user_des).size() == 4, 10000));

        Offline.pull(refresh, true);
        // Page two adds two rows, so the list grows from 4 to 6.
        assertTrue(Screens.waitFor(() -> shown(list, R.id.tv_user_des).size() == 6, 10000));
        assertEquals("悉尼大学周边租房看房", shown(list, R.id.tv_user_des).get(4));
        assertEquals("悉尼李学长", shown(list, R.id.tv_user_name).get(5));
        boolean noMore = false;
        // The no-more footer is found by its text among the refresh layout's direct children, not
        // by id.
        for (int i = 0; i < refresh.getChildCount(); i++) {
            noMore |= refresh.getChildAt(i) instanceof TextView
                    && "没有更多数据了".contentEquals(((TextView) refresh.getChildAt(i)).getText());
        }
        assertTrue("page 2 is the last", noMore);

        // A refresh lists page 1 again as the server now has it: a post brought up stands first.
        server.backend().row("parttime", "id", 201).put("created_at", "2018-07-01 08:00:00");
        // Scrolls back to the top one layout height per step, so the refresh pull that follows
        // starts from the top of the list.
        while (list.canScrollVertically(-1)) {
            list.scrollBy(0, -refresh.getHeight());
        }
        Offline.pull(refresh, false);
        // The refresh replaces the six rows with page 1's four, headed by the post whose date was
        // just moved forward.
        assertTrue(Screens.waitFor(() -> shown(list, R.id.tv_user_des).size() == 4, 10000));
        assertEquals("悉尼机场接机，可带大件行李", shown(list, R.id.tv_user_des).get(0));
    }

    @Test
    public void thePageALoadMoreBringsIsToldToTheSeniorListAsRowsAdded() throws Exception {
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.rb_main_serve).performClick();
        Screens.idle();
        RecyclerView list = main.findViewById(R.id.rv_senior_child_list);
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 4, 10000));
        // Taken before the load-more, so the notices recorded are those the second page raises.
        List<String> told = Lists.told(list.getAdapter());
        Offline.pull((SmartRefreshLayout) main.findViewById(R.id.srl_senior_child), true);
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 6, 10000));
        // Two single-row insert notices at positions 4 and 5, one per new row, not a full data-set
        // change.
        assertEquals(Arrays.asList("inserted 4+1", "inserted 5+1"), told);
    }

    @Test
    public void theMineTabShowsAMembersProfileFromTheServer() throws Exception {
        signIn(1);
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.rb_main_mine).performClick();
        Screens.idle();
        TextView name = main.findViewById(R.id.id_item_recommend_info);
        // The wait's result is not asserted; the next line reports the actual name if it never
        // matches.
        Screens.waitFor(() -> "伦敦小王".contentEquals(name.getText()), 5000);
        assertEquals("伦敦小王", name.getText().toString());
        // The real-name state comes from the profile's own answer, not the one the name came from first.
        TextView realName = main.findViewById(R.id.tv_real_name);
        assertTrue(Screens.waitFor(() -> "审核通过".contentEquals(realName.getText()), 5000));
    }

    @Test
    public void theMineTabAsksAGuestToLogIn() {
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.rb_main_mine).performClick();
        Screens.idle();
        // With no cached login, the name slot asks a guest to log in and the ll_personal block is
        // shown.
        assertEquals("游客请登录", ((TextView) main.findViewById(R.id.id_item_recommend_info)).getText().toString());
        assertTrue(main.findViewById(R.id.ll_personal).isShown());
    }

    /** Taps the customer-service row of the mine tab and confirms its dialog. */
    private static void callCustomerService(MainActivity main) {
        // The row opens a confirm dialog, and its positive button starts the call path.
        main.findViewById(R.id.tv_churchyard).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    @Test
    public void theMineTabCallsCustomerServiceOnceThePhoneIsGranted() {
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.rb_main_mine).performClick();
        Screens.idle();
        callCustomerService(main);
        // Without the grant, confirming only requests CALL_PHONE and starts no ACTION_CALL.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse("no call before the grant", Intent.ACTION_CALL.equals(shadowOf(main).getNextStartedActivity().getAction()));

        // Once granted, the same taps start ACTION_CALL with the service's tel: number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        callCustomerService(main);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-55550123", call.getDataString());
    }
}
