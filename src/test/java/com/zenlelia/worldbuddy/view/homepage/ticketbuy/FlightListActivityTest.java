package com.zenlelia.worldbuddy.view.homepage.ticketbuy;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.bean.homePageBean.TicketListBean;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.TicketListAdapter;
import com.zenlelia.worldbuddy.view.homepage.TicketPurchaseDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The group-buy flight list: its day tabs and date picker, and the flight rows it lists. */
@RunWith(RobolectricTestRunner.class)
public class FlightListActivityTest {

    private static final String[] WEEK = {"", "周天", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static String monthDay(Calendar c) {
        return String.format("%02d/%02d", c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void theDayTabsShowTodayAndTheNextThreeDays() {
        FlightListActivity activity = Screens.start(FlightListActivity.class);
        Calendar c = Calendar.getInstance();
        assertEquals((c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH), text(activity.findViewById(android.R.id.content), R.id.tv_today));
        c.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(monthDay(c), text(activity.findViewById(android.R.id.content), R.id.tomorrow));
        c.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(monthDay(c), text(activity.findViewById(android.R.id.content), R.id.tv_three_day));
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

    /** Shows a server page of flights the way the screen does when the list answers. */
    private static RecyclerView showFlights(FlightListActivity activity, String json) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rl_flight_list);
        list.setAdapter(new TicketListAdapter(activity, new Gson().fromJson(json, TicketListBean.class).getData()));
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static final String FLIGHT = "{\"data\":[{\"id\":17,\"flightnumber\":\"UA858\",\"model\":\"波音787\","
            + "\"cockpit\":\"经济舱\",\"start_place\":\"北京\",\"end_place\":\"旧金山\","
            + "\"start_date\":\"2031-03-05 08:30:00\",\"end_date\":\"2031-03-05 06:10:00\","
            + "\"price\":\"4200\",\"group_price\":\"3900\",\"group_people_num\":6,\"ticket_num\":2}]}";

    @Test
    public void aFlightRowShowsItsTimesPlacesAndPrice() {
        FlightListActivity activity = Screens.start(FlightListActivity.class);
        View row = showFlights(activity, FLIGHT).getChildAt(0);
        assertEquals("08:30", text(row, R.id.start_time));
        assertEquals("06:10", text(row, R.id.end_time));
        assertEquals("北京", text(row, R.id.start_place));
        assertEquals("旧金山", text(row, R.id.end_place));
        assertEquals(" UA858", text(row, R.id.tv_airport));
        assertEquals("¥4200", text(row, R.id.tv_price));
        assertEquals("已有6人团购", text(row, R.id.tv_num));
    }

    @Test
    public void tappingAFlightOpensItsGroupBuyAtTheGroupPrice() {
        FlightListActivity activity = Screens.start(FlightListActivity.class);
        showFlights(activity, FLIGHT).getChildAt(0).findViewById(R.id.ll_buy).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(TicketPurchaseDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("3900", details.getStringExtra("price"));
        assertEquals("08:30", details.getStringExtra("start_data"));
        assertEquals("2031-03-05 08:30:00", details.getStringExtra("start_data_all"));
        assertEquals("旧金山", details.getStringExtra("end_place"));
        assertEquals("2", details.getStringExtra("ticket_num"));
        assertEquals("6", details.getStringExtra("group_people_num"));
        assertEquals("17", details.getStringExtra("ticket_id"));
    }
}
