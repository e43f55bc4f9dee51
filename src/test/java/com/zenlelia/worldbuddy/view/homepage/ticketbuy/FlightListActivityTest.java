/*
 * Runs FlightListActivity under Robolectric. Tests without extras check the date widgets. Tests
 * with the search screen's extras run against BackendRule's server and check the listed flights.
 * Expected tab texts are computed from Calendar.getInstance() at test time, so they follow
 * whatever day the test runs on. Flights arrive after the screen starts, so the list tests poll
 * the RecyclerView's adapter.
 */
package com.zenlelia.worldbuddy.view.homepage.ticketbuy;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.homepage.TicketPurchaseDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The group-buy flight list: its day tabs and date picker, and the flight rows it lists. */
@RunWith(RobolectricTestRunner.class)
public class FlightListActivityTest {

    /**
     * Indexed by Calendar.DAY_OF_WEEK, which runs from SUNDAY = 1 to SATURDAY = 7, so slot 0 is
     * padding. A Wednesday, for example, gives 4 and reads WEEK[4].
     */
    private static final String[] WEEK = {"", "周天", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Zero-pads month and day and shifts Calendar's 0-based month. For 5 March, MONTH is 2 and the
     * result is "03/05".
     */
    private static String monthDay(Calendar c) {
        return String.format("%02d/%02d", c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void theDayTabsShowTodayAndTheNextThreeDays() {
        FlightListActivity activity = Screens.start(FlightListActivity.class);
        Calendar c = Calendar.getInstance();
        // Today's tab is expected unpadded, like "3/5", while the later tabs use monthDay's padded
        // form.
        assertEquals((c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH), text(activity.findViewById(android.R.id.content), R.id.tv_today));
        // Each add moves one day and lets Calendar roll over month and year ends, so the
        // expectations hold on the last day of a month too.
        c.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(monthDay(c), text(activity.findViewById(android.R.id.content), R.id.tomorrow));
        c.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(monthDay(c), text(activity.findViewById(android.R.id.content), R.id.tv_three_day));
        // Weekday labels are checked only for the third and fourth tabs.
        assertEquals(WEEK[c.get(Calendar.DAY_OF_WEEK)], text(activity.findViewById(android.R.id.content), R.id.tv_week_three));
        c.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(monthDay(c), text(activity.findViewById(android.R.id.content), R.id.tv_four_day));
        assertEquals(WEEK[c.get(Calendar.DAY_OF_WEEK)], text(activity.findViewById(android.R.id.content), R.id.tv_week_four));
    }

    @Test
    public void pickingADateClosesThePicker() {
        FlightListActivity activity = Screens.start(FlightListActivity.class);
        activity.findViewById(R.id.ll_date).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Calendar c = Calendar.getInstance();
        // Picks a day five ahead of today. The assertion below expects updateDate alone to dismiss
        // the dialog, with no button pressed.
        c.add(Calendar.DAY_OF_MONTH, 5);
        ((DatePicker) dialog.findViewById(R.id.datePicker))
                .updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backClosesTheScreen() {
        FlightListActivity activity = Screens.start(FlightListActivity.class);
        activity.findViewById(R.id.iv_order_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Rule
    public final BackendRule server = new BackendRule();

    /** The search screen's hand-over: a one-way economy route on a day. */
    private static FlightListActivity search(String from, String to, String day) {
        // The token is written to CacheUtils before the activity is created, so it is already in
        // place when the screen starts.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "tk-1-7f3a9c");
        return Screens.start(FlightListActivity.class, new Intent().putExtra("start_place", from)
                .putExtra("end_place", to).putExtra("cockpit", "经济舱").putExtra("start_date", day)
                .putExtra("type", "1").putExtra("start_datetow", ""));
    }

    @Test
    public void aRouteListsItsFlightsOfTheDayAndAFlightOpensItsGroupBuy() throws Exception {
        FlightListActivity activity = search("北京", "洛杉矶", "2031-1-10");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rl_flight_list);
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null, 10000));
        assertEquals("北京 - 洛杉矶", text(activity, R.id.tv_position));
        // This route and day are expected to yield exactly two rows, in the order checked below.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = Lists.row(list, 0);
        assertEquals("08:30", text(row, R.id.start_time));
        assertEquals("05:20", text(row, R.id.end_time));
        // The row's flight number text carries a leading space, so the expected strings include
        // it.
        assertEquals(" CA983", text(row, R.id.tv_airport));
        assertEquals("¥5200", text(row, R.id.tv_price));
        assertEquals("已有3人团购", text(row, R.id.tv_num));
        assertEquals(" MU583", text(Lists.row(list, 1), R.id.tv_airport));
        row.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(TicketPurchaseDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The price extra is checked on its own because it is expected to differ from the row's
        // shown price: 4600 here, against ¥5200 on the row.
        assertEquals("4600", details.getStringExtra("price"));
        // The search day 2031-1-10 comes back zero-padded and joined with the flight's 08:30 and
        // seconds.
        assertEquals("2031-01-10 08:30:00", details.getStringExtra("start_data_all"));
        assertEquals("1", details.getStringExtra("ticket_id"));
    }

    @Test
    public void aDayWithoutFlightsPickedAfterOneWithFlightsListsNone() throws Exception {
        FlightListActivity activity = search("北京", "洛杉矶", "2031-1-10");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rl_flight_list);
        // Waiting for exactly two rows ensures that the later drop to zero comes from the new
        // date, not from a first load that was still empty.
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 10000));
        activity.findViewById(R.id.ll_date).performClick();
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.datePicker)).updateDate(2031, 0, 11);
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 0, 10000));
    }
}
