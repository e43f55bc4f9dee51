/*
 * Tests AppointConversationActivity, opened either from extras built by open() or from the intent
 * a system-message row starts. The extras carry a side ("invite" for the sender, "system" for the
 * receiver), a status code and a class id. The tests check how these choose the header, the status
 * line, the answer buttons and the shade over the chat. Two tests go through BackendRule's server:
 * one agrees to a stored request and then reads the result as the asker; the other answers a
 * request the server lacks and checks that nothing changes.
 */
package com.zenlelia.worldbuddy.view.homepage.appoint;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.view.minePage.SystemMessageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The chat about one appointment: its header, the state of the request, and who may answer it. */
@RunWith(RobolectricTestRunner.class)
public class AppointConversationActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    private static AppointConversationActivity open(String side, int status, int classId) {
        // Every extra is fixed except side, status and class id; in the assertions below, status 1
        // reads as agreed, 2 as pending and 3 as refused.
        Intent intent = new Intent().putExtra("targetUserid", "21").putExtra("title", "小明")
                .putExtra("position", "Chipotle").putExtra("class_id", classId).putExtra("activeId", 9)
                .putExtra("u_id", 5).putExtra("status", status).putExtra("activity", side);
        return Screens.start(AppointConversationActivity.class, intent);
    }

    @Test
    public void theHeaderNamesThePartnerAndTheKindOfAppointment() {
        assertEquals("小明", text(open("invite", 1, 2), R.id.tv_title));
        String[] kinds = {"其他", "美食", "运动", "电影", "图书馆", "旅游", "party", "游戏"};
        // Class ids run from 1 to 8 and map to kinds[classId - 1]; for example, class id 2 gives
        // the second kind, joined to the position with a hyphen.
        for (int classId = 1; classId <= 8; classId++) {
            assertEquals(kinds[classId - 1] + "-Chipotle", text(open("invite", 1, classId), R.id.tv_message));
        }
    }

    @Test
    public void theSenderSeesTheStateOfTheirRequest() {
        assertEquals("已同意", text(open("invite", 1, 2), R.id.tv_status));
        assertEquals("正在等待<小明>的同意", text(open("invite", 2, 2), R.id.tv_status));
        assertEquals("已拒绝。。。", text(open("invite", 3, 2), R.id.tv_status));
        // The sender never gets the answer buttons, even while the request is pending.
        assertEquals(View.GONE, open("invite", 2, 2).findViewById(R.id.ll_agree).getVisibility());
    }

    @Test
    public void onlyTheReceiverOfAPendingRequestCanAnswerIt() {
        // Only the receiver's side with status 2 shows ll_agree; the agreed and refused cases
        // below hide it.
        AppointConversationActivity pending = open("system", 2, 2);
        assertEquals("<小明>想参与您的邀约", text(pending, R.id.tv_status));
        assertEquals(View.VISIBLE, pending.findViewById(R.id.ll_agree).getVisibility());

        AppointConversationActivity agreed = open("system", 1, 2);
        assertEquals("<小明>已同意", text(agreed, R.id.tv_status));
        assertEquals(View.GONE, agreed.findViewById(R.id.ll_agree).getVisibility());
        AppointConversationActivity refused = open("system", 3, 2);
        assertEquals("<小明>已拒绝", text(refused, R.id.tv_status));
        assertEquals(View.GONE, refused.findViewById(R.id.ll_agree).getVisibility());
    }

    @Test
    public void aPendingRequestCoversTheChat() {
        // Only the pending status shows the v_shadow cover, on either side; agreed and refused
        // leave it gone.
        assertEquals(View.VISIBLE, open("invite", 2, 2).findViewById(R.id.v_shadow).getVisibility());
        assertEquals(View.GONE, open("invite", 1, 2).findViewById(R.id.v_shadow).getVisibility());
        assertEquals(View.GONE, open("system", 3, 2).findViewById(R.id.v_shadow).getVisibility());
    }

    @Test
    public void theOwnerAgreesFromTheSystemMessagesAndTheAskerSeesIt() throws Exception {
        // User 2 is the owner whose system messages include the request stored as row 1 of
        // invite_joins.
        server.signIn(2);
        SystemMessageActivity messages = Screens.start(SystemMessageActivity.class);
        RecyclerView list = messages.findViewById(R.id.rl_message_list);
        // The list's adapter is set only once the messages answer arrives, so the test waits for
        // it before counting rows.
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null, 10000));
        assertEquals(2, list.getAdapter().getItemCount());
        View refused = Lists.row(list, 0);
        assertEquals("多伦多陈学姐", text(refused, R.id.tv_name));
        assertEquals("消息：已拒绝", text(refused, R.id.tv_content));
        View asked = Lists.row(list, 1);
        assertEquals("2018-06-26", text(asked, R.id.tv_time));
        assertEquals("您好，我想参与您吃中餐", text(asked, R.id.tv_content));
        asked.performClick();

        // The row click only records an intent on the shadow; starting the chat from that intent
        // gives it exactly the extras the row built.
        AppointConversationActivity chat = Screens.start(AppointConversationActivity.class,
                shadowOf(messages).getNextStartedActivity());
        assertEquals("<多伦多陈学姐>想参与您的邀约", text(chat, R.id.tv_status));
        assertEquals("美食-悉尼唐人街", text(chat, R.id.tv_message));
        // Clears earlier toasts so that the wait below can match only the toast from this agree
        // click.
        ShadowToast.reset();
        chat.findViewById(R.id.btn_sure).performClick();
        assertTrue(Screens.waitFor(() -> "已同意".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("已同意", text(chat, R.id.tv_status));
        assertEquals(View.GONE, chat.findViewById(R.id.ll_agree).getVisibility());
        // Status 1 on invite_joins row 1 shows the click reached the server, not only the screen.
        assertEquals("1", String.valueOf(server.backend().row("invite_joins", "id", 1).get("status")));

        // As user 3, the asker, row 1 of owner 2's profile opens the same appointment, and its
        // join button must come to show the agreed text.
        server.signIn(3);
        AppointInviteActivity detail = AppointInviteActivityTest.fromProfile(2, 1);
        assertTrue(Screens.waitFor(() -> "对方已同意".equals(text(detail, R.id.tv_join)), 10000));
    }

    @Test
    public void anAnswerToARequestTheServerDoesNotHaveLeavesItOpen() throws Exception {
        server.signIn(2);
        // The server holds no request matching the extras open() sets, so agreeing fails with the
        // not-found toast.
        AppointConversationActivity activity = open("system", 2, 2);
        ShadowToast.reset();
        activity.findViewById(R.id.btn_sure).performClick();
        assertTrue(Screens.waitFor(() -> "活动不存在".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // After the failure the buttons stay visible and the status stays pending, so the request
        // can still be answered.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_agree).getVisibility());
        assertEquals("<小明>想参与您的邀约", text(activity, R.id.tv_status));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backCloses() {
        AppointConversationActivity activity = open("invite", 1, 2);
        activity.findViewById(R.id.iv_plan_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
