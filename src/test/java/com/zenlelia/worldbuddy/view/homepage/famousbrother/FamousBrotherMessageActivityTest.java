/*
 * Exercises a senior's profile and booking page. The full booking test signs in user 1, taps the
 * first listed post, and starts the profile with the intent the list sent. It then waits for the
 * profile to load, books the first service for one hour, and polls the backend until the order row
 * appears. open() writes the viewer's u_id to the cache and passes the owner as the "uid" extra,
 * so the offline tests need no listing. assertStartTimeIsNowUntilAnotherIsPicked is static so the
 * booking's own test can reuse it.
 */
package com.zenlelia.worldbuddy.view.homepage.famousbrother;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

/** A senior's profile page with its booking part: who may book, when, and what is checked first. */
@RunWith(RobolectricTestRunner.class)
public class FamousBrotherMessageActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void bookingAServiceOfASeniorListedByFilterStoresTheOrder() throws Exception {
        // Signs in as user 1, which is the u_id the stored order is expected to carry.
        NewFamousDetailActivityTest.signIn(server, 1);
        RecyclerView list = FamousBrotherActivityTest.shownList(Screens.start(FamousBrotherActivity.class));
        Lists.tap(Lists.row(list, 0));
        // Reads the intent recorded at application level and starts the profile with it, so the
        // page receives exactly the extras the list row set.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FamousBrotherMessageActivity activity = Screens.start(FamousBrotherMessageActivity.class, opened);
        // The school text appearing is the signal that the profile request has answered.
        assertTrue(Screens.waitFor(() -> "多伦多大学".equals(text(activity, R.id.tv_school)), 10000));
        assertEquals("多伦多陈学姐", text(activity, R.id.tv_name));
        assertEquals("英语文学", text(activity, R.id.tv_major));
        RecyclerView services = activity.findViewById(R.id.rl_service);
        Lists.row(services, 0).findViewById(R.id.btn_service_content).performClick();
        // Adds one to the chosen number of hours, which becomes the order's duration.
        activity.findViewById(R.id.btn_number_add).performClick();
        Screens.type(activity, R.id.tv_time_choice, "2031-12-25 09:00");
        activity.findViewById(R.id.tv_order).performClick();
        // The order is only sent after the confirmation alert is accepted.
        Screens.confirmLatestAlert();

        assertTrue(Screens.waitFor(() -> server.backend().row("parttime_orders", "pt_id", 206) != null, 10000));
        Map<String, Object> order = server.backend().row("parttime_orders", "pt_id", 206);
        // The order is user 1 booking owner 3, skill 1, for 1 hour. The total of 220.0 is the
        // listed 220.00 per hour times 1 hour.
        assertEquals("1 3 1 1 220.0 2031-12-25 09:00", order.get("u_id") + " " + order.get("pt_u_id") + " "
                + order.get("skill") + " " + order.get("duration") + " " + order.get("total") + " " + order.get("start_date"));
        // peekNextStartedActivity waits without consuming, so the following getNextStartedActivity
        // still returns the success page intent.
        assertTrue(Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000));
        assertEquals(FamousAppointSuccessActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static FamousBrotherMessageActivity open(String viewer, String owner) {
        // The page compares this cached u_id with the "uid" extra to decide whether the viewer
        // owns the profile.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_id", viewer);
        Intent intent = new Intent().putExtra("full_name", "王师兄").putExtra("price", "50")
                .putExtra("id", "12").putExtra("uid", owner).putExtra("sex", 1);
        return Screens.start(FamousBrotherMessageActivity.class, intent);
    }

    @Test
    public void aSeniorCannotBookTheirOwnProfile() {
        // Matching ids ("5" and "5") hide the order button. A different viewer ("8") sees it.
        assertEquals(View.GONE, open("5", "5").findViewById(R.id.tv_order).getVisibility());
        assertEquals(View.VISIBLE, open("8", "5").findViewById(R.id.tv_order).getVisibility());
    }

    @Test
    public void bookingBeforeTheProfileHasLoadedAsksForTheHours() throws Exception {
        // With the server stopped, the profile never loads and no hours are set.
        server.stopServer();
        FamousBrotherMessageActivity activity = open("8", "5");
        Offline.settle();
        activity.findViewById(R.id.tv_order).performClick();
        // Tapping order then stops at a toast asking for the duration, and no confirmation alert
        // is created.
        assertEquals("请选择预约时长", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theStartTimeIsNowUntilAnotherIsPicked() throws Exception {
        FamousBrotherMessageActivity activity = open("8", "5");
        assertStartTimeIsNowUntilAnotherIsPicked(activity);
    }

    /** The start time shows now; picking next year in the date picker shows that instead (shared with the booking's test). */
    static void assertStartTimeIsNowUntilAnotherIsPicked(Activity activity) throws Exception {
        // This pattern must match the page's display format, or parse throws.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        long shown = format.parse(text(activity, R.id.tv_time_choice)).getTime();
        // Allows two minutes of slack, because the shown time drops the seconds and startup takes
        // time.
        assertTrue(Math.abs(System.currentTimeMillis() - shown) < 120_000);

        activity.findViewById(R.id.tv_time_choice).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker year = (NumberPicker) picker.findViewById(R.id.np_date_picker_year);
        // Takes the picker's current year plus one, so the check works in any year.
        int nextYear = year.getValue() + 1;
        year.setValue(nextYear);
        picker.findViewById(R.id.tv_date_picker_confirm).performClick();

        assertFalse(picker.isShowing());
        // The confirmed choice replaces the text, which then starts with that year followed by
        // "-".
        assertTrue(text(activity, R.id.tv_time_choice).startsWith(nextYear + "-"));
    }

    @Test
    public void backCloses() {
        FamousBrotherMessageActivity activity = open("8", "5");
        activity.findViewById(R.id.iv_plan_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
