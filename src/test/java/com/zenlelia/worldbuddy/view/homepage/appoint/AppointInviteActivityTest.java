/*
 * Tests AppointInviteActivity, the detail of one posted appointment, which shows the fields handed
 * to it in intent extras. appointment() builds those extras directly, while fromProfile() opens
 * AppointMessageActivity, taps a row of its meet-up list and starts the detail with the intent
 * that row recorded, so the fields come from the backend. logged() lets tests wait for server
 * answers that the screens report only as log lines under the tag TAG. The main test signs in,
 * asks to join, and checks the chat link, the stored request and the detail's waiting state.
 */
package com.zenlelia.worldbuddy.view.homepage.appoint;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

/** One appointment someone posted, shown from what the list handed over, with the button to join it. */
@RunWith(RobolectricTestRunner.class)
public class AppointInviteActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Before
    public void signedIn() {
        // Runs before each test and caches user 8 with a token, so appointment(..., "8") is the
        // viewer's own appointment.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_id", "8");
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "t8");
    }

    private static Intent appointment(String category, String payment, int sex, String poster) {
        // Only category, payment, sex and poster vary. The category chooses which of the other
        // extras form the place line, payment codes "1" and "2" choose who pays, and sex 1 limits
        // to men, as the tests below show.
        return new Intent().putExtra("name", "小红").putExtra("message", "一起吃饭吧").putExtra("content", "周末午饭")
                .putExtra("time", "2030-05-01 12:00").putExtra("appointtitle", category).putExtra("payment", payment)
                .putExtra("sex", sex).putExtra("title", "火锅").putExtra("position", "Chinatown").putExtra("type", "睡衣趴")
                .putExtra("start", "LA").putExtra("end", "SF").putExtra("classId", 2).putExtra("r_id", "31")
                .putExtra("u_id", poster);
    }

    private static AppointInviteActivity open(Intent intent) {
        return Screens.start(AppointInviteActivity.class, intent);
    }

    /** Waits until the screens have logged a line that starts so (an answer they log on arrival). */
    static boolean logged(String start) throws InterruptedException {
        // Scans ShadowLog's entries under TAG for a message starting with the prefix, with a 5000
        // ms limit given to Screens.waitFor; lines logged earlier also match, so callers clear
        // ShadowLog first when an old line could satisfy the wait.
        return Screens.waitFor(() -> ShadowLog.getLogsForTag("TAG").stream().anyMatch(item -> item.msg.startsWith(start)), 5000);
    }

    /** The detail a profile's appointment row opens, started as that row starts it. */
    static AppointInviteActivity fromProfile(int owner, int row) throws InterruptedException {
        // The profile is opened by owner id; its list gets an adapter only after the server
        // answers, hence the wait.
        AppointMessageActivity profile = Screens.start(AppointMessageActivity.class, new Intent().putExtra("u_id", owner));
        RecyclerView list = profile.findViewById(R.id.rl_appoint);
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null, 10000));
        Lists.tap(Lists.row(list, row));
        // Clearing the log after the tap means a caller's logged() sees only lines from the
        // detail, not the profile's earlier answers.
        ShadowLog.clear();
        // getNextStartedActivity consumes the intent the row click recorded; the detail is started
        // from it as the app would start it.
        return open(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void askingToJoinAnAppointmentOpensTheChatAndTheDetailThenShowsTheWait() throws Exception {
        // User 1 asks to join an appointment posted by user 2, found at row 1 of user 2's profile.
        server.signIn(1);
        AppointInviteActivity dinner = fromProfile(2, 1);
        assertEquals("悉尼李学长", text(dinner, R.id.tv_name));
        assertEquals("中餐 - 悉尼唐人街", text(dinner, R.id.tv_position));
        assertEquals("火锅走起", text(dinner, R.id.tv_content));
        assertEquals("时间 2018-07-03 18:30", text(dinner, R.id.tv_time));
        assertEquals("AA制", text(dinner, R.id.tv_pay));
        assertEquals("不限", text(dinner, R.id.tv_sex));
        // Both answers the detail logs on opening must have arrived before the join button is
        // tapped.
        assertTrue(logged("获取im用户信息-----"));
        assertTrue(logged("上传时间请求成功-------检测是否同意"));

        dinner.findViewById(R.id.tv_join).performClick();
        // The chat intent is recorded only after the join request answers, so the test waits for a
        // start to appear before consuming it.
        assertTrue(Screens.waitFor(() -> shadowOf(dinner).peekNextStartedActivity() != null, 10000));
        Intent chat = shadowOf(dinner).getNextStartedActivity();
        // The chat is a deep link with the poster's id 2 as targetId and the poster's name,
        // percent-encoded, as title.
        assertEquals("rong://com.zenlelia.worldbuddy/appointconversation/private?targetId=2&title=%E6%82%89%E5%B0%BC%E6%9D%8E%E5%AD%A6%E9%95%BF",
                chat.getDataString());
        Map<String, Object> request = server.backend().row("invite_joins", "id", 6);
        // Joins the stored fields into one string: appointment 302, asker 1, poster 2, type 1 and
        // status 2, which reads as pending.
        assertEquals("302 1 2 1 2", request.get("r_id") + " " + request.get("user_id") + " " + request.get("u_id")
                + " " + request.get("type") + " " + request.get("status"));
        AppointConversationActivity conversation = Screens.start(AppointConversationActivity.class, chat);
        assertEquals("悉尼李学长", text(conversation, R.id.tv_title));
        assertEquals("美食-悉尼唐人街", text(conversation, R.id.tv_message));
        assertEquals("正在等待<悉尼李学长>的同意", text(conversation, R.id.tv_status));

        // A fresh detail of the same row shows the waiting text, so the pending request is read
        // back from the server and not kept on screen only.
        AppointInviteActivity again = fromProfile(2, 1);
        assertTrue(Screens.waitFor(() -> "等待对方同意...".equals(text(again, R.id.tv_join)), 10000));
    }

    @Test
    public void thePlaceLineDependsOnTheCategory() {
        // The category chooses the place line: the party category shows type and position, library
        // shows category and position, travel shows start and end, and game shows category and
        // title.
        assertEquals("睡衣趴 - Chinatown", text(open(appointment("开趴", "1", 0, "5")), R.id.tv_position));
        assertEquals("图书馆 - Chinatown", text(open(appointment("图书馆", "1", 0, "5")), R.id.tv_position));
        assertEquals("LA - SF", text(open(appointment("旅行", "1", 0, "5")), R.id.tv_position));
        assertEquals("游戏 - 火锅", text(open(appointment("游戏", "1", 0, "5")), R.id.tv_position));
    }

    @Test
    public void whoPaysAndWhoMayComeAreSpelledOut() {
        // Payment "1" reads as the other person paying, and sex 1 limits to men; below, payment
        // "2" means the poster pays and sex 0 sets no limit.
        AppointInviteActivity youPay = open(appointment("美食", "1", 1, "5"));
        assertEquals("你买单", text(youPay, R.id.tv_pay));
        assertEquals("仅限男性", text(youPay, R.id.tv_sex));
        AppointInviteActivity iPay = open(appointment("美食", "2", 0, "5"));
        assertEquals("我买单", text(iPay, R.id.tv_pay));
        assertEquals("不限", text(iPay, R.id.tv_sex));
    }

    @Test
    public void nobodyCanJoinTheirOwnAppointment() {
        // Poster "8" equals the cached u_id "8", which hides the join button; any other poster
        // shows it.
        assertEquals(View.GONE, open(appointment("美食", "1", 0, "8")).findViewById(R.id.tv_join).getVisibility());
        assertEquals(View.VISIBLE, open(appointment("美食", "1", 0, "5")).findViewById(R.id.tv_join).getVisibility());
    }

    @Test
    public void backCloses() {
        AppointInviteActivity activity = open(appointment("美食", "1", 0, "5"));
        activity.findViewById(R.id.iv_plan_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
