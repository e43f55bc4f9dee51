/*
 * Drives the group-buy ticket screen under Robolectric. open builds the launch intent a flight row
 * would send, and chooseCrew answers the crew picker so the crew list has rows to read. The
 * display tests compare the shown price, cabin, time and group count against those extras. The
 * buying tests check that a missing phone or missing crew stops with a toast before any confirm
 * dialog opens. The confirmed purchase runs against the BackendRule server, with a token and user
 * id cached before the screen starts, and checks the stored order, the flight's group count and
 * the step to the ticket orders screen.
 */
package com.zenlelia.worldbuddy.view.homepage;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.minePage.TicketOrderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/** A flight's group buy: the ticket from the list, the crew chosen, and the checks before buying. */
@RunWith(RobolectricTestRunner.class)
public class TicketPurchaseDetailsActivityTest {

    private static TicketPurchaseDetailsActivity open() {
        // Every value is a string extra, and the screen is expected to show it as given. Price
        // 3900 becomes ¥3900 in two places, and ticket_num 2 with group_people_num 6 make up the
        // group line. The airport extra keeps its leading space, and the details box must show it
        // with that space.
        Intent intent = new Intent()
                .putExtra("price", "3900")
                .putExtra("start_data", "08:30")
                .putExtra("end_time", "06:10")
                .putExtra("airport", " UA858")
                .putExtra("model", "波音787")
                .putExtra("start_place", "北京")
                .putExtra("end_place", "旧金山")
                .putExtra("cockpit", "经济舱")
                .putExtra("ticket_num", "2")
                .putExtra("group_people_num", "6")
                .putExtra("start_data_all", "2031-03-05 08:30:00")
                .putExtra("ticket_id", "17");
        return Screens.start(TicketPurchaseDetailsActivity.class, intent);
    }

    /** Answers the crew picker with two passengers, as it returns them. */
    private static RecyclerView chooseCrew(TicketPurchaseDetailsActivity activity) {
        // The add button must start GroupPurchaseCrewActivity. Its intent is then answered with
        // request code 4 and two passenger ids with their names, in matching order.
        activity.findViewById(R.id.img_add_crew).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupPurchaseCrewActivity.class.getName(), picker.getComponent().getClassName());
        Intent crew = new Intent()
                .putStringArrayListExtra("crewList", new ArrayList<>(Arrays.asList("31", "32")))
                .putStringArrayListExtra("crewListName", new ArrayList<>(Arrays.asList("张三", "李四")));
        shadowOf(activity).receiveResult(picker, 4, crew);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rl_crew);
        // A RecyclerView makes no child views until it is laid out, so the list is measured and
        // laid out at a fixed 1080x1920 before the tests call getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void theTicketFromTheListIsShown() {
        TicketPurchaseDetailsActivity activity = open();
        View root = activity.findViewById(android.R.id.content);
        assertEquals("¥3900", text(root, R.id.tv_price));
        assertEquals("¥3900", text(root, R.id.tv_price_group));
        assertEquals("经济舱", text(root, R.id.tv_ticket_states));
        assertEquals("2031-03-05 08:30:00", text(root, R.id.tv_start_data_all));
        // The group line joins ticket_num and group_people_num: 2 and 6 give 已拼2件.6人拼单.
        assertEquals("已拼2件.6人拼单", text(root, R.id.tv_people_num));
    }

    @Test
    public void theDetailsBoxShowsTheFlight() {
        TicketPurchaseDetailsActivity activity = open();
        activity.findViewById(R.id.ll_ticket_details).performClick();
        // The ticket block opens a plain Dialog, not an AlertDialog, so ShadowDialog is used to
        // find it. The root view of one of its fields then serves as the box to search.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View box = dialog.findViewById(R.id.tv_start_time).getRootView();
        assertEquals("08:30", text(box, R.id.tv_start_time));
        assertEquals("北京", text(box, R.id.tv_start_place));
        assertEquals("06:10", text(box, R.id.tv_end_time));
        assertEquals("旧金山", text(box, R.id.tv_end_place));
        assertEquals(" UA858", text(box, R.id.tv_airport));
        assertEquals("波音787", text(box, R.id.tv_model));
        assertEquals("¥3900", text(box, R.id.tv_price));
    }

    @Test
    public void theChosenCrewIsListed() {
        RecyclerView list = chooseCrew(open());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("张三", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("李四", text(list.getChildAt(1), R.id.tv_name));
    }

    @Test
    public void tappingAPassengerTakesThemOff() {
        RecyclerView list = chooseCrew(open());
        // Tapping the second passenger's row takes that passenger off, so the adapter count falls
        // from 2 to 1.
        list.getChildAt(1).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void buyingWithoutAPhoneNumberAsksForIt() {
        TicketPurchaseDetailsActivity activity = open();
        chooseCrew(activity);
        // Crew is chosen but the phone is empty, so the phone check alone must stop the purchase.
        // A null latest alert shows that no confirm dialog opened.
        activity.findViewById(R.id.ll_group_buy).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void buyingWithoutCrewAsksForPassengers() {
        TicketPurchaseDetailsActivity activity = open();
        ((EditText) activity.findViewById(R.id.edt_phone)).setText("13800000000");
        activity.findViewById(R.id.ll_group_buy).performClick();
        assertEquals("请选择乘机人", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * JUnit applies a rule field to every test in the class wherever it is declared, so the
     * backend also runs for the tests above this line.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aConfirmedPurchaseJoinsTheGroupBuyAndLeadsToTheTicketOrders() throws Exception {
        // The token and user id are cached before the screen starts, as a signed-in user would
        // have them.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "tk-1-7f3a9c");
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_id", "1");
        TicketPurchaseDetailsActivity activity = Screens.start(TicketPurchaseDetailsActivity.class,
                new Intent().putExtra("price", "4600").putExtra("ticket_id", "1"));
        activity.findViewById(R.id.img_add_crew).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 4, new Intent()
                .putStringArrayListExtra("crewList", new ArrayList<>(Arrays.asList("1", "2")))
                .putStringArrayListExtra("crewListName", new ArrayList<>(Arrays.asList("王小明", "王大明"))));
        ((EditText) activity.findViewById(R.id.edt_phone)).setText("13900000009");
        activity.findViewById(R.id.ll_group_buy).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("乘机人选择完毕确认购买？", shadowOf(confirm).getMessage().toString());
        Screens.confirmLatestAlert();
        // The server's answer arrives asynchronously. A latest alert that differs from the confirm
        // dialog means the result dialog has taken its place.
        assertTrue(Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm, 10000));
        assertEquals("发起团购成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        Map<String, Object> order = server.backend().row("ticket_orders", "phone", "13900000009");
        assertEquals(Arrays.asList("1", "2"), order.get("people_id"));
        // The stored price is the ticket price times the crew size: 4600 × 2 passengers = 9200.0.
        assertEquals("9200.0", order.get("price"));
        assertEquals(5, server.backend().row("flights", "id", 1).get("group_people_num"));
        // Confirming the success dialog is the step that must lead to TicketOrderActivity.
        Screens.confirmLatestAlert();
        assertEquals(TicketOrderActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesTheScreen() {
        TicketPurchaseDetailsActivity activity = open();
        activity.findViewById(R.id.iv_plan_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
