package com.zenlelia.worldbuddy.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.bean.NewSeniorListBean;
import com.zenlelia.worldbuddy.bean.homePageBean.MainArticleBean;
import com.zenlelia.worldbuddy.controller.fragment.NewSeniorHelpFragment;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.activity.PageHomeImgActivity;
import com.zenlelia.worldbuddy.view.homepage.LearnGuidanceDetailsActivity;
import com.zenlelia.worldbuddy.view.homepage.calenderchoicestar.MonthChoiceActivity;
import com.zenlelia.worldbuddy.view.recycler.RVBaseCell;
import com.zenlelia.worldbuddy.view.recycler.RVSimpleAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import io.rong.imkit.RongIM;

/** The main screen's tabs and IM sign-in, filled from the backend stand-in's seeded state. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Rule
    public final BackendRule server = new BackendRule();

    /** Signs in (in the app's cache) as the seeded user with that id. */
    private void signIn(int uid) {
        Map<String, Object> user = server.backend().row("users", "u_id", uid);
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", (String) user.get("token"));
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_id", String.valueOf(uid));
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_type", (String) user.get("u_type"));
        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
    }

    /** The data of the cells a list shows, of the given type, in order. */
    private static <T> List<T> rows(RecyclerView list, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Object cell : ((RVSimpleAdapter) list.getAdapter()).getData()) {
            Object data = ((RVBaseCell<?>) cell).getData();
            if (type.isInstance(data)) {
                out.add(type.cast(data));
            }
        }
        return out;
    }

    private static List<String> articleTitles(RecyclerView feed) {
        List<String> titles = new ArrayList<>();
        for (MainArticleBean.DataBean article : rows(feed, MainArticleBean.DataBean.class)) {
            titles.add(article.getRa_title());
        }
        return titles;
    }

    @Test
    public void aMembersChatIdentityComesFromTheServer() throws Exception {
        RongIM.setUserInfoProvider(null, false);
        signIn(3);
        Screens.start(MainActivity.class);
        assertTrue(Screens.waitFor(() -> RongIM.getInstance().getUserInfo("3") != null, 5000));
        assertEquals("多伦多陈学姐", RongIM.getInstance().getUserInfo("3").getName());
        // The IM sign-in with the token the server made for the member.
        assertTrue(Screens.waitFor(() -> ShadowLog.getLogsForTag("IMContext").stream()
                .anyMatch(l -> l.msg.equals("ConnectCallback connect onSuccess")), 5000));
        assertTrue(server.backend().row("users", "u_id", 3).get("im_secret") != null);
    }

    @Test
    public void theHomeBannerShowsTheSeededHomeBannersAndATapOpensOne() throws Exception {
        signIn(1);
        MainActivity main = Screens.start(MainActivity.class);
        RecyclerView feed = main.findViewById(R.id.rv_home_list);
        assertTrue(Screens.waitFor(() -> feed.findViewById(R.id.vp_main_banner) != null, 5000));
        Banner banner = feed.findViewById(R.id.vp_main_banner);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        assertEquals("the two banners of type 0, not the type 1 one", 2, pages.getAdapter().getCount());

        pages.getChildAt(0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(PageHomeImgActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("新生接机季", opened.getStringExtra("b_title"));
        assertEquals("http://newapi.service.example/h5/pickup", opened.getStringExtra("b_url"));
    }

    @Test
    public void choosingAMonthShowsThatMonthsArticlesGroupedNewestFirst() throws Exception {
        MainActivity main = Screens.start(MainActivity.class);
        RecyclerView feed = main.findViewById(R.id.rv_home_list);
        // The first load (this month) is done before another month is asked for.
        assertTrue(Screens.waitFor(() -> feed.getAdapter().getItemCount() > 0, 5000));
        View month = main.findViewById(R.id.tv_base_ui_navigation_left_icon);
        month.performClick();
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MonthChoiceActivity.class.getName(), picker.getComponent().getClassName());

        shadowOf(main).receiveResult(picker, 4, new Intent().putExtra("position", "2"));
        List<String> march = Arrays.asList("伦敦租房避坑指南", "澳洲八大春季开放日时间表", "三月英国签证新规解读");
        Screens.waitFor(() -> articleTitles(feed).equals(march), 5000);
        assertEquals(march, articleTitles(feed));
        assertEquals("3月", ((TextView) month).getText().toString());
    }

    /** Pulls the refresh layout down as a finger would, far enough to refresh. */
    private static void pullDown(View refresh) {
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 900; y += 30) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
    }

    @Test
    public void theActivitiesTabShowsTheNewestMeetingRefreshesAndOpensTheCentredOne() throws Exception {
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.rb_main_strategy).performClick();
        Screens.idle();
        TextView title = main.findViewById(R.id.tv_new_activity_title);
        Screens.waitFor(() -> "多伦多选课工作坊".contentEquals(title.getText()), 5000);
        assertEquals("多伦多选课工作坊", title.getText().toString());
        assertEquals("多伦多大学", ((TextView) main.findViewById(R.id.tv_new_activity_university)).getText().toString());
        assertEquals("1/4", ((TextView) main.findViewById(R.id.tv_new_activity_page)).getText().toString());

        // The Sydney meeting is moved to December on the server: a refresh puts it first.
        server.backend().row("meetings", "h_id", 62).put("start_time", "2018-12-08 18:00");
        pullDown(main.findViewById(R.id.srl_new_activity));
        assertTrue(Screens.waitFor(() -> "悉尼新生见面会".contentEquals(title.getText()), 5000));
        RecyclerView cards = main.findViewById(R.id.rv_new_activity);
        Lists.row(cards, 0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals("62", opened.getStringExtra("h_id"));
        assertEquals("2018-12-08 18:00", opened.getStringExtra("time"));
        assertEquals("http://newapi.service.example/uploads/meeting-62-poster.png", opened.getStringExtra("content"));

        ImageView poster = Screens.start(LearnGuidanceDetailsActivity.class, opened).findViewById(R.id.active_learn_guide_img);
        assertTrue("the poster arrived", Screens.waitFor(() -> poster.getDrawable() instanceof BitmapDrawable, 10000));
    }

    @Test
    public void loadingMoreInTheSeniorListAddsPageTwoAndThenStops() throws Exception {
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.rb_main_serve).performClick();
        Screens.idle();
        NewSeniorHelpFragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewSeniorHelpFragment) {
                tab = (NewSeniorHelpFragment) f;
            }
        }
        View hot = tab.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_senior_help + ":0").getView();
        RecyclerView list = hot.findViewById(R.id.rv_senior_child_list);
        SmartRefreshLayout refresh = hot.findViewById(R.id.srl_senior_child);
        assertTrue(Screens.waitFor(() -> rows(list, NewSeniorListBean.DataBeanX.DataBean.class).size() == 4, 5000));

        assertTrue(refresh.autoLoadMore());
        assertTrue(Screens.waitFor(() -> rows(list, NewSeniorListBean.DataBeanX.DataBean.class).size() == 6, 5000));
        List<NewSeniorListBean.DataBeanX.DataBean> all = rows(list, NewSeniorListBean.DataBeanX.DataBean.class);
        assertEquals("悉尼大学周边租房看房", all.get(4).getContent());
        assertEquals("悉尼李学长", all.get(5).getUser_info_public().getU_nickname());
        assertEquals("接机", all.get(5).getSkill_list_info().get(0).getName());
        assertFalse("page 2 is the last", refresh.autoLoadMore());

        // A refresh lists page 1 again as the server now has it: a post brought up stands first.
        server.backend().row("parttime", "id", 201).put("created_at", "2018-07-01 08:00:00");
        Lists.layout(main.getWindow().getDecorView());
        pullDown(refresh);
        assertTrue(Screens.waitFor(() -> rows(list, NewSeniorListBean.DataBeanX.DataBean.class).size() == 4, 5000));
        assertEquals("悉尼机场接机，可带大件行李", rows(list, NewSeniorListBean.DataBeanX.DataBean.class).get(0).getContent());
    }

    @Test
    public void theMineTabShowsAMembersProfileFromTheServer() throws Exception {
        signIn(1);
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.rb_main_mine).performClick();
        Screens.idle();
        TextView name = main.findViewById(R.id.id_item_recommend_info);
        Screens.waitFor(() -> "伦敦小王".contentEquals(name.getText()), 5000);
        assertEquals("伦敦小王", name.getText().toString());
        assertEquals("审核通过", ((TextView) main.findViewById(R.id.tv_real_name)).getText().toString());
    }

    @Test
    public void theMineTabAsksAGuestToLogIn() {
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.rb_main_mine).performClick();
        Screens.idle();
        assertEquals("游客请登录", ((TextView) main.findViewById(R.id.id_item_recommend_info)).getText().toString());
        assertTrue(main.findViewById(R.id.ll_personal).isShown());
    }

    /** Taps the customer-service row of the mine tab and confirms its dialog. */
    private static void callCustomerService(MainActivity main) {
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
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse("no call before the grant", Intent.ACTION_CALL.equals(shadowOf(main).getNextStartedActivity().getAction()));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        callCustomerService(main);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-55550123", call.getDataString());
    }
}
