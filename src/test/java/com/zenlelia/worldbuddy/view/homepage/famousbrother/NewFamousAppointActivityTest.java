/*
 * Exercises the booking screen for a senior's service under Robolectric, with BackendRule
 * supplying the server the booking is sent to. open builds the intent the screen reads (skill
 * name, skill id, post id and hourly price), and tap clicks the hour plus or minus button a given
 * number of times. The total shown is the hourly price times the hours, formatted with one
 * decimal. The full-flow test reaches the screen from the detail page instead, sends the booking,
 * and then signs in as the senior to check the stored order and her list of requests.
 */
package com.zenlelia.worldbuddy.view.homepage.famousbrother;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.view.minePage.FamousOrderActivity;
import com.zenlelia.worldbuddy.view.minePage.FamousOrderScreensTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;


/** Booking a senior's service: hours, start time, the total they make, and the confirmation. */
@RunWith(RobolectricTestRunner.class)
public class NewFamousAppointActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * The price travels as a string, and "0" is shown as free rather than as a number, as the
     * second test checks.
     */
    private static NewFamousAppointActivity open(String price) {
        Intent intent = new Intent().putExtra("skill", "选校咨询").putExtra("skillid", "3")
                .putExtra("id", 7).putExtra("price", price);
        return Screens.start(NewFamousAppointActivity.class, intent);
    }

    private static void tap(NewFamousAppointActivity activity, int button, int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(button).performClick();
        }
    }

    @Test
    public void theServiceAndItsHourlyPriceComeFromTheCaller() {
        NewFamousAppointActivity activity = open("50");
        assertEquals("选校咨询", text(activity, R.id.tv_service));
        assertEquals("50＄/h", text(activity, R.id.tv_price_hour));
        assertEquals("0.0 ＄", text(activity, R.id.tv_price));
    }

    @Test
    public void aServiceWithoutPriceIsShownAsFree() {
        assertEquals("免费＄/h", text(open("0"), R.id.tv_price_hour));
    }

    @Test
    public void theTotalFollowsTheHours() {
        NewFamousAppointActivity activity = open("50");
        // Worked total: three taps of plus at 50 per hour give 3 × 50 = 150.0, and one minus then
        // leaves 2 × 50 = 100.0.
        tap(activity, R.id.btn_number_add, 3);
        assertEquals("150.0 ＄", text(activity, R.id.tv_price));
        tap(activity, R.id.btn_number_sub, 1);
        assertEquals("100.0 ＄", text(activity, R.id.tv_price));
    }

    @Test
    public void bookingAnotherSeniorsPostStoresTheOrderAndShowsTheSuccess() throws Exception {
        // User 1 opens post 206 from the senior list, so the booking screen gets the intent the
        // detail page really builds rather than one made by open.
        NewFamousDetailActivity detail = NewFamousDetailActivityTest.openFromList(server, 1, 206);
        detail.findViewById(R.id.btn_appoint).performClick();
        NewFamousAppointActivity activity = Screens.start(NewFamousAppointActivity.class,
                shadowOf(detail).getNextStartedActivity());
        assertEquals("接机", text(activity, R.id.tv_service));
        assertEquals("220.00＄/h", text(activity, R.id.tv_price_hour));
        tap(activity, R.id.btn_number_add, 2);
        Screens.type(activity, R.id.tv_time_choice, "2031-12-24 20:30");
        activity.findViewById(R.id.tv_start_appoint).performClick();
        Screens.confirmLatestAlert();
        assertTrue(Screens.waitFor(activity::isFinishing, 10000));
        assertEquals(FamousAppointSuccessActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Map<String, Object> order = server.backend().row("parttime_orders", "start_date", "2031-12-24 20:30");
        // Two hours at the post's 220 per hour give the stored total of 440.0. The other fields
        // are the booker (1), the post (206), its author (3), the skill and the stored status.
        // They are joined into one string so that a mismatch shows every field at once.
        assertEquals("1 206 3 1 2 440.0 200", order.get("u_id") + " " + order.get("pt_id") + " " + order.get("pt_u_id")
                + " " + order.get("skill") + " " + order.get("duration") + " " + order.get("total") + " " + order.get("status"));
        // The senior (user 3) finds the booking among the requests made to her.
        server.signIn(3);
        // Page 0 of the order screen is read as the requests made to the signed-in user. Each
        // row's description is collected so that the failure message can print all of them.
        RecyclerView asked = FamousOrderScreensTest.page(Screens.start(FamousOrderActivity.class), 0);
        List<String> requests = new ArrayList<>();
        for (int i = 0; i < asked.getAdapter().getItemCount(); i++) {
            requests.add(text(Lists.row(asked, i), R.id.tv_order_describe));
        }
        assertTrue(requests.toString(), requests.contains("伦敦小王向你发起了预约申请"));
    }

    @Test
    public void bookingNoHoursIsRefusedWithAPrompt() {
        NewFamousAppointActivity activity = open("50");
        activity.findViewById(R.id.tv_start_appoint).performClick();
        assertEquals("请选择预约时长", ShadowToast.getTextOfLatestToast());
        // No alert at all shows that the zero-hours check runs before the confirmation dialog is
        // built.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aBookingTheServerRefusesKeepsTheScreenOpenWithAMessage() throws Exception {
        // Nobody is signed in: the server refuses the booking.
        NewFamousAppointActivity activity = open("50");
        tap(activity, R.id.btn_number_add, 2);
        activity.findViewById(R.id.tv_start_appoint).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("选择完毕确定预约？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The answer arrives asynchronously, so the test polls for the failure toast for up to ten
        // seconds instead of reading it at once.
        assertTrue(Screens.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()), 10000));

        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theStartTimeIsNowUntilAnotherIsPicked() throws Exception {
        NewFamousAppointActivity activity = open("50");
        // The start-time rule is shared with the message screen, so one helper checks it for both
        // screens.
        FamousBrotherMessageActivityTest.assertStartTimeIsNowUntilAnotherIsPicked(activity);
    }

    @Test
    public void cancelClosesTheBooking() {
        NewFamousAppointActivity activity = open("50");
        activity.findViewById(R.id.btn_quxiao).performClick();
        assertTrue(activity.isFinishing());
    }
}
