/*
 * Tests three screens of the meet-up flow under Robolectric: the kind picker, the list of people
 * nearby with its cards, and a person's profile with their meet-ups, comments, follow control and
 * invitation dialog. Offline tests set adapters, extras or the cached viewer directly. The others
 * sign in through BackendRule, wait through Screens.waitFor or log lines for server answers, read
 * the views, and then read the backend's tables. One test wraps the static OkHttpUtils client in
 * an interceptor to reorder two answers and puts the client back in a finally block so later tests
 * do not inherit it.
 */
package com.zenlelia.worldbuddy.view.homepage.appoint;

import static com.zenlelia.worldbuddy.Screens.text;
import static com.zenlelia.worldbuddy.controller.fragment.PullVideoFragmentTest.word;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.bean.homePageBean.AppointActiveListBean;
import com.zenlelia.worldbuddy.bean.homePageBean.AppointTogetherBean;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.AppointTogetherListAdapter;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.MyAppointListAdapter;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.homepage.NewAppointReleaseActivity;
import com.zenlelia.worldbuddy.view.minePage.NewPersonalMessageActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Meeting up: choosing the kind of meet-up (AppointContentActivity), the people nearby
 * (AppointTogetherActivity and its cards) and a person's profile (AppointMessageActivity and its
 * list of meet-ups).
 */
@RunWith(RobolectricTestRunner.class)
public class AppointScreensTest {

    @Rule
    public final BackendRule server = new BackendRule();

    private static String nextScreen(Activity activity) {
        // Consumes the next recorded start, so a second call sees the start after it, and returns
        // the name of the class it targets.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    // ---------------------------------------------------------------- kind of meet-up

    @Test
    public void theGridOffersTheSevenKindsByName() {
        AppointContentActivity activity = Screens.start(AppointContentActivity.class);
        GridView grid = activity.findViewById(R.id.gv_items);
        assertEquals(7, grid.getAdapter().getCount());
        // getView with a null convertView inflates a fresh cell for position 2 without the grid
        // being laid out.
        View third = grid.getAdapter().getView(2, null, grid);
        assertEquals("电影", text(third, R.id.itemText));
    }

    @Test
    public void choosingAKindOpensTheReleaseForThatKind() {
        AppointContentActivity activity = Screens.start(AppointContentActivity.class);
        GridView grid = activity.findViewById(R.id.gv_items);
        // The type extra each grid position must send, in grid order: position 0 sends "travel"
        // and position 6 sends "game".
        String[] kinds = {"travel", "exercise", "movie", "book", "eat", "party", "game"};
        for (int i = 0; i < kinds.length; i++) {
            // Each click records one start, and getNextStartedActivity consumes it, so each loop
            // pass reads only its own intent.
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(NewAppointReleaseActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(kinds[i], next.getStringExtra("type"));
        }
    }

    /** Waits for the answer to the profile check the kind screen sends on opening. */
    private static boolean profileChecked() throws InterruptedException {
        // Only the prefix is matched, so whatever the screen appends after it does not affect the
        // wait.
        return Screens.waitFor(() -> ShadowLog.getLogsForTag("TAG").stream()
                .anyMatch(item -> item.msg.startsWith("上传时间请求成功-------约伴详情----个人信息")), 5000);
    }

    @Test
    public void aCompleteProfileMayReleaseAKindOfOnesOwn() throws Exception {
        // User 1's profile passes the check, so no dialog appears and the typed kind is sent as
        // "others" together with its text.
        server.signIn(1);
        AppointContentActivity activity = Screens.start(AppointContentActivity.class);
        assertTrue(profileChecked());
        assertNull(ShadowDialog.getLatestDialog());
        ((EditText) activity.findViewById(R.id.edt_content)).setText("一起包饺子");
        activity.findViewById(R.id.btn_sure).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewAppointReleaseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("others", next.getStringExtra("type"));
        assertEquals("一起包饺子", next.getStringExtra("content"));
    }

    @Test
    public void aProfileWithoutAnAlbumIsSentToBeCompleted() throws Exception {
        server.signIn(3);
        // Clearing user 3's album in the backend makes the profile check fail, which brings up the
        // dialog.
        server.backend().row("users", "u_id", 3).put("album", null);
        AppointContentActivity activity = Screens.start(AppointContentActivity.class);
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null, 10000));
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("进入个人详情页面完善自己的信息,再进行发布！", text(dialog.getWindow().getDecorView(), android.R.id.message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the main-thread work queued by the button click run before the next screen and the
        // finishing state are read.
        Screens.idle();
        assertEquals(NewPersonalMessageActivity.class.getName(), nextScreen(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theFaceOpensOnesOwnProfileAndBackCloses() {
        AppointContentActivity activity = Screens.start(AppointContentActivity.class);
        // The face opens the profile screen even without a sign-in.
        activity.findViewById(R.id.iv_person).performClick();
        assertEquals(NewPersonalMessageActivity.class.getName(), nextScreen(activity));
        activity.findViewById(R.id.iv_issue_back).performClick();
        assertTrue(activity.isFinishing());
    }

    // ---------------------------------------------------------------- people nearby

    private static AppointTogetherBean.DataBean person(int id, String name, float metres) {
        // Builds a card bean from JSON shaped like the server's answer; only id, name and the
        // distance m, in metres, vary.
        return new Gson().fromJson("{\"u_id\":" + id + ",\"u_nickname\":\"" + name + "\",\"u_age\":21,\"u_sex\":2,"
                + "\"constellation\":\"天秤座\",\"from_location\":\"上海\",\"m\":" + metres + "}", AppointTogetherBean.DataBean.class);
    }

    @Test
    public void theFilterOpensTheScreeningAndBackCloses() {
        // Granting location up front keeps the permission refusal, which the next test exercises,
        // out of this test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppointTogetherActivity activity = Screens.start(AppointTogetherActivity.class);
        activity.findViewById(R.id.img_choice).performClick();
        assertEquals(AppointScreenActivity.class.getName(), nextScreen(activity));
        activity.findViewById(R.id.iv_plan_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusingLocationOffersTheSettingsAndCancelCloses() {
        AppointTogetherActivity activity = Screens.start(AppointTogetherActivity.class);
        // Refusing the requested permission brings up a dialog, and its negative button closes the
        // screen.
        Screens.denyRequestedPermissions(activity);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCardShowsThePersonAndTheDistanceInItsUnit() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppointTogetherActivity activity = Screens.start(AppointTogetherActivity.class);
        RecyclerView list = activity.findViewById(R.id.rl_appoint_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Replaces the screen's own adapter with fixed beans so that cards are tested without a
        // server.
        list.setAdapter(new AppointTogetherListAdapter(activity, Arrays.asList(person(3, "小美", 1500f), person(4, "小林", 800f))));
        Lists.layout(list);
        View far = list.getChildAt(0);
        View near = list.getChildAt(1);
        assertEquals("小美", text(far, R.id.tv_name));
        assertEquals("上海", text(far, R.id.tv_position));
        assertEquals("21", text(far, R.id.tv_age));
        // 1500 m shows as 1.5 with km, while 800 m stays 800 with m, so the unit switches
        // somewhere between those distances.
        assertEquals("1.5", text(far, R.id.tv_distance));
        assertEquals("km", text(far, R.id.tv_unit));
        assertEquals("800", text(near, R.id.tv_distance));
        assertEquals("m", text(near, R.id.tv_unit));
    }

    @Test
    public void withoutAFixTheServerListsWhoReleasedLatestFirstAndACardOpensTheirProfile() throws Exception {
        server.signIn(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppointTogetherActivity activity = Screens.start(AppointTogetherActivity.class);
        RecyclerView list = activity.findViewById(R.id.rl_appoint_list);
        // The screen sets its adapter only when the server's list arrives.
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null, 10000));
        Lists.layout(list);
        // The signed-in user's own releases leave them out; no position gives no distance.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("多伦多陈学姐", text(first, R.id.tv_name));
        assertEquals("广州", text(first, R.id.tv_position));
        assertEquals("24", text(first, R.id.tv_age));
        assertEquals("0", text(first, R.id.tv_distance));
        assertEquals("m", text(first, R.id.tv_unit));
        assertEquals("悉尼李学长", text(list.getChildAt(1), R.id.tv_name));
        // Tapping the second card opens that person's profile, passing id 2 as an int extra.
        Lists.tap(list.getChildAt(1));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppointMessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("u_id", 0));
    }

    // ---------------------------------------------------------------- a person's profile

    private static AppointMessageActivity profile(int uId, String viewer) {
        // Sets only the cached viewer id, so these profile tests do not sign in and do not depend
        // on server answers.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_id", viewer);
        return Screens.start(AppointMessageActivity.class, new Intent().putExtra("u_id", uId));
    }

    @Test
    public void anInviteTappedBeforeTheProfileHasComeOpensNothing() {
        // With the server stopped, the profile never arrives, so the invite tap must not open the
        // invitation list; a dialog without rl_invite is still accepted.
        server.stopServer();
        AppointMessageActivity activity = profile(8, "7");
        activity.findViewById(R.id.tv_invite).performClick();
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == null || latest.findViewById(R.id.rl_invite) == null);
    }

    @Test
    public void onesOwnProfileOffersNoInvitation() {
        AppointMessageActivity activity = profile(7, "7");
        // Viewer 7 on profile 7 gets no invite control.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_invite).getVisibility());
    }

    @Test
    public void aProfileShowsThePersonAndTheirAppointmentsAndInvitesThemIntoOneOfMine() throws Exception {
        server.signIn(1);
        AppointMessageActivity activity = Screens.start(AppointMessageActivity.class, new Intent().putExtra("u_id", 2));
        RecyclerView meetUps = activity.findViewById(R.id.rl_appoint);
        // The meet-up adapter appears only with the server's answer, and the profile fields are
        // read after it.
        assertTrue(Screens.waitFor(() -> meetUps.getAdapter() != null, 10000));
        assertEquals("悉尼李学长", text(activity, R.id.tv_name));
        assertEquals("来自：上海", text(activity, R.id.tv_message));
        assertEquals("接机租房都可以找我", text(activity, R.id.tv_autograph));
        assertEquals("悉尼大学", text(activity, R.id.tv_school));
        assertEquals("金融", text(activity, R.id.tv_major));
        assertEquals("悉尼", text(activity, R.id.tv_always));
        assertEquals("澳大利亚", text(activity, R.id.tv_position));
        assertEquals("上传照片，可以让别人更了解你哦", ShadowToast.getTextOfLatestToast());
        assertEquals("接机", text(Lists.row(activity.findViewById(R.id.rl_sign), 0), R.id.btn_service_content));
        assertEquals(2, meetUps.getAdapter().getItemCount());
        // Each meet-up is labelled as kind, a dot, and one detail: travel shows the end city and
        // food the title.
        assertEquals("旅行 . 墨尔本", text(Lists.row(meetUps, 0), R.id.tv_introduce));
        assertEquals("美食 . 中餐", text(Lists.row(meetUps, 1), R.id.tv_introduce));

        // The invite list is mine, from its own request: wait for that answer.
        assertTrue(AppointInviteActivityTest.logged("参与者参与列表-----"));
        // The invite control opens a dialog listing the viewer's own meet-ups, loaded by the
        // participant-list request awaited above.
        activity.findViewById(R.id.tv_invite).performClick();
        RecyclerView mine = ShadowDialog.getLatestDialog().findViewById(R.id.rl_invite);
        assertEquals("游戏 . 狼人杀", text(Lists.row(mine, 0), R.id.tv_introduce));
        assertEquals("图书馆 . UCL 主图书馆", text(Lists.row(mine, 1), R.id.tv_introduce));
        // The answer with the IM user info must be logged before a row of the dialog is tapped.
        assertTrue(AppointInviteActivityTest.logged("获取im用户信息-----"));
        Lists.tap(Lists.row(mine, 0));
        // The chat is started only after the invitation answer arrives, so the test waits for a
        // recorded start.
        assertTrue(Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000));
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("2", chat.getStringExtra("targetUserid"));
        assertEquals("invite", chat.getStringExtra("activity"));
        // Class id 8 comes from row 0 of the dialog, the game meet-up.
        assertEquals(8, chat.getIntExtra("class_id", 0));
        Map<String, Object> invitation = server.backend().row("invite_joins", "id", 6);
        // Appointment 306, invitee 2, inviter 1, type 2 and status 2; the join request in
        // AppointInviteActivityTest is stored with type 1, so the type tells an invitation from a
        // request to join.
        assertEquals("306 2 1 2 2", invitation.get("r_id") + " " + invitation.get("user_id") + " " + invitation.get("u_id")
                + " " + invitation.get("type") + " " + invitation.get("status"));
        // Inviting also stores user 2 as a friend of user 1.
        assertEquals("2", String.valueOf(server.backend().row("friends", "u_id", "1").get("rel_u_id")));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onAPhoneTheProfileScrollsToTheirAppointmentsAndAlbumAndAnAppointmentOpensItsDetail() throws Exception {
        server.signIn(2);
        AppointMessageActivity activity = Screens.start(AppointMessageActivity.class, new Intent().putExtra("u_id", 1));
        RecyclerView meetUps = activity.findViewById(R.id.rl_appoint);
        RecyclerView album = activity.findViewById(R.id.rl_album);
        // The wait is on laid-out child counts rather than adapters, because rows exist only after
        // layout.
        assertTrue(Screens.waitFor(() -> meetUps.getChildCount() == 2 && album.getChildCount() == 1, 10000));
        // Their photo shows on a pager of its own height.
        assertTrue(((ViewGroup) activity.findViewById(R.id.top_news_viewpager)).getChildAt(0).getHeight() > 0);
        assertEquals("图书馆 . UCL 主图书馆", text(meetUps.getChildAt(1), R.id.tv_introduce));
        Lists.tap(meetUps.getChildAt(1));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppointInviteActivity.class.getName(), detail.getComponent().getClassName());
        // r_id travels as a string; row 1 is meet-up 301.
        assertEquals("301", detail.getStringExtra("r_id"));
    }

    /** The profile of user 2 as user 1 sees it, once the answer named by the log line has come. */
    private static AppointMessageActivity profileOfTwo(String answer) throws InterruptedException {
        // Clears old lines so that logged() can match only this new screen's answer.
        ShadowLog.clear();
        AppointMessageActivity activity = Screens.start(AppointMessageActivity.class, new Intent().putExtra("u_id", 2));
        assertTrue(AppointInviteActivityTest.logged(answer));
        return activity;
    }

    @Test
    public void followingAndUnfollowingChangeTheServersFollowsAndTheHeart() throws Exception {
        server.signIn(1);
        AppointMessageActivity activity = profileOfTwo("查询关注消息提醒");
        // The follow control's row shows the word of its state.
        View row = (View) activity.findViewById(R.id.img_guanzhu).getParent();
        // word() is expected to return tv_guanzhu, the view in the row that shows the not-followed
        // word.
        assertEquals(activity.findViewById(R.id.tv_guanzhu), word(row, "关注"));
        ShadowToast.reset();
        Lists.tap(activity.findViewById(R.id.tv_guanzhu));
        assertTrue(Screens.waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The return value is not used; the call only checks the row against the followed word.
        word(row, "已关注");
        // A fresh profile of user 2 reads the follow back from the server and shows
        // ll_guanzhu_open.
        assertEquals(View.VISIBLE, profileOfTwo("查询关注消息提醒").findViewById(R.id.ll_guanzhu_open).getVisibility());

        // Unfollowing is done through the heart image, which sits in the followed part of the row.
        Lists.tap(activity.findViewById(R.id.img_guanzhu));
        assertTrue(Screens.waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_guanzhu_open).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_guanzhu).getVisibility());
        assertEquals(View.GONE, profileOfTwo("查询关注消息提醒").findViewById(R.id.ll_guanzhu_open).getVisibility());
    }

    @Test
    public void aProfileOneFollowsIsUnfollowedByATapEvenWhenTheParticipantListComesLast() throws Exception {
        // User 2 views user 1's profile; the final check shows a follow row with related_u_id 1
        // exists until the tap removes it.
        server.signIn(2);
        // A slow participant list: it is answered only once the follow state has come.
        CountDownLatch followKnown = new CountDownLatch(1);
        // sClient is OkHttpUtils' private static client; replacing it through reflection routes
        // every request the app makes through the interceptor.
        Field client = OkHttpUtils.class.getDeclaredField("sClient");
        client.setAccessible(true);
        OkHttpClient shared = OkHttpUtils.getOkHttpClient();
        // newBuilder keeps the shared client's settings and only adds the interceptor.
        client.set(null, shared.newBuilder().addInterceptor(chain -> {
            try {
                // Only the participant-list request is held, until the latch opens or 10 seconds
                // pass.
                if (chain.request().url().encodedPath().endsWith("/invite/Mylist")) {
                    followKnown.await(10, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                // OkHttp interceptors may throw only IOException, so the interruption is wrapped
                // in one.
                throw new IOException(e);
            }
            return chain.proceed(chain.request());
        }).build());
        try {
            ShadowLog.clear();
            AppointMessageActivity activity = Screens.start(AppointMessageActivity.class, new Intent().putExtra("u_id", 1));
            assertTrue(AppointInviteActivityTest.logged("查询关注消息提醒"));
            // Opening the latch after the follow answer forces the participant list to arrive
            // last.
            followKnown.countDown();
            assertTrue(AppointInviteActivityTest.logged("参与者参与列表-----"));
            ShadowToast.reset();
            Lists.tap(activity.findViewById(R.id.img_guanzhu));
            assertTrue(Screens.waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
            // No follow row with related_u_id 1 remains, so the unfollow reached the server even
            // with this answer order.
            assertNull(server.backend().row("follows", "related_u_id", 1));
        } finally {
            // Restores the original client; the static field would otherwise keep the blocking
            // interceptor for every later test.
            client.set(null, shared);
        }
    }

    @Test
    public void theCommentsOnAPersonAreListedAndANewOneJoinsThem() throws Exception {
        server.signIn(1);
        AppointMessageActivity activity = profileOfTwo("评论列表-----");
        RecyclerView comments = activity.findViewById(R.id.rl_commit);
        // The comments answer was awaited through its log line, so the adapter already holds both
        // comments, latest first.
        assertEquals(2, comments.getAdapter().getItemCount());
        View latest = Lists.row(comments, 0);
        assertEquals("伦敦小王", text(latest, R.id.tv_name));
        assertEquals("一起去过大洋路，靠谱", text(latest, R.id.tv_content));
        assertEquals("2018-06-28 09:30:00", text(latest, R.id.tv_time));
        assertEquals("1", text(latest, R.id.tv_num));
        // An unliked row shows zan_img; getCreatedFromResId names the drawable resource that built
        // the background.
        assertEquals(R.drawable.zan_img, shadowOf(latest.findViewById(R.id.img_zan).getBackground()).getCreatedFromResId());
        // The like image, the like word and the count share one parent, forming one group in the
        // row.
        assertEquals(latest.findViewById(R.id.img_zan).getParent(), word(latest, "赞").getParent());
        assertEquals(latest.findViewById(R.id.img_zan).getParent(), latest.findViewById(R.id.tv_num).getParent());
        Lists.tap(latest.findViewById(R.id.img_zan));
        // Liking raises the count from 1 to 2; the row is fetched again inside the wait because
        // the adapter may rebind it.
        assertTrue(Screens.waitFor(() -> "2".equals(text(Lists.row(comments, 0), R.id.tv_num)), 10000));
        // Bound again, as when it is scrolled back into sight, the row still shows the like.
        comments.getAdapter().notifyItemChanged(0);
        View liked = Lists.row(comments, 0);
        assertEquals("2", text(liked, R.id.tv_num));
        // After rebinding, the row shows appoint_zan, so the like is kept in the row's data and
        // not only in the old view.
        assertEquals(R.drawable.appoint_zan, shadowOf(liked.findViewById(R.id.img_zan).getBackground()).getCreatedFromResId());
        // The server's count for comment 1102 is 2 as well.
        assertEquals(2, server.backend().row("comments", "id", 1102).get("num"));
        assertEquals("多伦多陈学姐", text(Lists.row(comments, 1), R.id.tv_name));

        activity.findViewById(R.id.btn_commit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_content)).setText("下次一起自驾");
        dialog.findViewById(R.id.tv_send).performClick();
        // Sending closes the dialog at once, before the new comment reaches the list.
        assertFalse(dialog.isShowing());
        assertTrue(Screens.waitFor(() -> comments.getAdapter().getItemCount() == 3, 10000));
        // The new comment is inserted at the top, under the signed-in user's name.
        assertEquals("下次一起自驾", text(Lists.row(comments, 0), R.id.tv_content));
        assertEquals("伦敦小王", text(Lists.row(comments, 0), R.id.tv_name));
        Map<String, Object> row = server.backend().row("comments", "c_content", "下次一起自驾");
        // Stored as author 1, subject 2 and sign 11.
        assertEquals("1 2 11", row.get("u_id") + " " + row.get("c_id") + " " + row.get("sign"));
    }

    @Test
    public void profileBackCloses() {
        AppointMessageActivity activity = profile(8, "7");
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    private static AppointActiveListBean.DataBean meetUp(int id, int classId, String extra) {
        // Every detail field is filled, so each label shows which field its class id chooses;
        // extra is appended raw before the closing brace, so any addition must start with a comma.
        return new Gson().fromJson("{\"id\":" + id + ",\"class_id\":" + classId + ",\"title\":\"火锅\",\"position\":\"图书馆三楼\","
                + "\"end\":\"纽约\",\"type\":\"生日趴\",\"status\":1,\"content\":\"一起来\",\"payment\":\"AA\","
                + "\"start_time\":\"2019-09-01 18:00\",\"sex\":0,\"start\":\"波士顿\"" + extra + "}",
                AppointActiveListBean.DataBean.class);
    }

    private static RecyclerView meetUps(AppointMessageActivity activity, List<AppointActiveListBean.DataBean> rows) {
        MyAppointListAdapter.UserInfo owner = new MyAppointListAdapter.UserInfo();
        // A fixed owner lets the rows bind without a server answer.
        owner.setU_id(8);
        owner.setNick_name("小美");
        owner.setUser_img("http://img.example/u8.png");
        owner.setFrom_location("上海");
        owner.setConstellation("天秤座");
        RecyclerView list = activity.findViewById(R.id.rl_appoint);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new MyAppointListAdapter(activity, rows, null, owner, 1));
        // Lays the list out so that getChildAt returns bound rows.
        Lists.layout(list);
        return list;
    }

    @Test
    public void eachMeetUpIsLabelledByItsKindAndItsMainDetail() {
        AppointMessageActivity activity = profile(8, "7");
        RecyclerView list = meetUps(activity, new ArrayList<>(Arrays.asList(
                meetUp(1, 2, ""), meetUp(2, 4, ""), meetUp(3, 6, ""), meetUp(4, 7, ""))));
        // Class id 2 labels food with the title, 4 labels movie with the position, 6 labels travel
        // with the end city, and 7 labels party with the type.
        assertEquals("美食 . 火锅", text(list.getChildAt(0), R.id.tv_introduce));
        assertEquals("电影 . 图书馆三楼", text(list.getChildAt(1), R.id.tv_introduce));
        assertEquals("旅行 . 纽约", text(list.getChildAt(2), R.id.tv_introduce));
        assertEquals("开趴 . 生日趴", text(list.getChildAt(3), R.id.tv_introduce));
    }

}
