/*
 * Drives the flight-ticket search screen. Cities come back from CityIndexActivity as activity
 * results; the cabin and trip type change on taps; dates are set in a dialog whose DatePicker
 * writes each change straight to the screen. The search button starts either the login screen or
 * FlightListActivity with the choices as extras. pickCity replays the city index by hand with a
 * chosen result code, and nextWeek gives a future date for the one-way picker. The BackendRule
 * serves the city lists that the city index receives.
 */
package com.zenlelia.worldbuddy.view.homepage;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.homepage.famousbrother.EntranceOrderActivity;
import com.zenlelia.worldbuddy.view.homepage.ticketbuy.FlightListActivity;
import com.zenlelia.worldbuddy.view.indexcity.CityIndexActivity;
import com.zenlelia.worldbuddy.view.minePage.LoginPageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

/** The flight-ticket search: route, dates, cabin and trip type, handed on to the flight list. */
@RunWith(RobolectricTestRunner.class)
public class TicketPurchaseActivityTest {

    /** Taps a city field and answers the city index as the user's pick would. */
    private static void pickCity(TicketPurchaseActivity activity, int field, int resultCode, String city) {
        activity.findViewById(field).performClick();
        // The field tap must start the city index; the test does not run that screen but answers
        // the request directly.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CityIndexActivity.class.getName(), started.getComponent().getClassName());
        // The result code is passed through as given; the tests use 500 and 800, and in both cases
        // the city lands in the field that was tapped.
        shadowOf(activity).receiveResult(started, resultCode, new Intent().putExtra("city", city));
    }

    private static int[] nextWeek() {
        // Calendar.add rolls over months and years, e.g. 28 December plus 7 days gives 4 January
        // of the next year.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 7);
        // The month is zero-based, as DatePicker.updateDate expects; the screen adds 1 when it
        // shows the date.
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)};
    }

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theCityPickerOffersTheServersCitiesAndAHotCityFillsTheDeparture() throws Exception {
        TicketPurchaseActivity activity = Screens.start(TicketPurchaseActivity.class);
        // Settling first makes sure the server's city lists have arrived, since the city-field
        // intent carries them as extras.
        Offline.settle();
        activity.findViewById(R.id.tv_city_to).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The hot cities travel under "cityName" in this order, and the US list under "itemUsa"
        // starts with "洛杉矶".
        assertEquals(Arrays.asList("北京", "上海", "广州", "深圳", "成都", "杭州", "西安", "南京"),
                started.getStringArrayListExtra("cityName"));
        assertEquals("洛杉矶", started.getStringArrayListExtra("itemUsa").get(0));
        CityIndexActivity picker = Screens.start(CityIndexActivity.class, started);
        RecyclerView hot = (RecyclerView) picker.findViewById(R.id.rl_hot);
        // The RecyclerView is laid out so view holders exist; position 1 is "上海", the second hot
        // city.
        Lists.layout(hot);
        hot.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_service_content).performClick();
        // The picker's own result code and intent are handed back, so the departure field shows
        // the tapped hot city.
        shadowOf(activity).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("上海", text(activity, R.id.tv_city_to));
    }

    @Test
    public void aPickedCityFillsTheFieldThatAskedForIt() {
        TicketPurchaseActivity activity = Screens.start(TicketPurchaseActivity.class);
        // The tapped field decides where the city goes: "洛杉矶" fills departure and "北京" fills
        // destination.
        pickCity(activity, R.id.tv_city_to, 500, "洛杉矶");
        pickCity(activity, R.id.tv_city_back, 800, "北京");
        assertEquals("洛杉矶", text(activity, R.id.tv_city_to));
        assertEquals("北京", text(activity, R.id.tv_city_back));
    }

    @Test
    public void theSwapButtonExchangesDepartureAndDestination() {
        TicketPurchaseActivity activity = Screens.start(TicketPurchaseActivity.class);
        pickCity(activity, R.id.tv_city_to, 500, "洛杉矶");
        pickCity(activity, R.id.tv_city_back, 500, "北京");
        // The swap exchanges the two texts, so departure shows "北京" and destination shows "洛杉矶".
        activity.findViewById(R.id.transform_img).performClick();
        assertEquals("北京", text(activity, R.id.tv_city_to));
        assertEquals("洛杉矶", text(activity, R.id.tv_city_back));
    }

    @Test
    public void theCabinTogglesBetweenEconomyAndFirstClass() {
        TicketPurchaseActivity activity = Screens.start(TicketPurchaseActivity.class);
        // The cabin toggles on each tap, so two taps bring it back to economy.
        activity.findViewById(R.id.tv_grade).performClick();
        assertEquals("头等舱/商务舱", text(activity, R.id.tv_grade));
        activity.findViewById(R.id.tv_grade).performClick();
        assertEquals("经济舱", text(activity, R.id.tv_grade));
    }

    @Test
    public void aOneWayDatePickTakesTheDateAndClosesThePicker() {
        TicketPurchaseActivity activity = Screens.start(TicketPurchaseActivity.class);
        activity.findViewById(R.id.tv_choice_data).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] day = nextWeek();
        ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(day[0], day[1], day[2]);
        // updateDate alone sets the field and closes the dialog, with no confirm needed; month
        // 0-based index day[1] is shown as day[1] + 1.
        assertEquals(day[0] + "-" + (day[1] + 1) + "-" + day[2], text(activity, R.id.tv_choice_data));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aRoundTripTakesTheDepartureThenTheReturnDate() {
        TicketPurchaseActivity activity = Screens.start(TicketPurchaseActivity.class);
        activity.findViewById(R.id.tv_double_ticket).performClick();
        activity.findViewById(R.id.tv_choice_data).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Round trip uses datePicker2: the first update sets departure and the second sets return,
        // e.g. (2031, 0, 10) then (2031, 1, 20) gives "2031-1-10" and "2031-2-20".
        DatePicker picker = (DatePicker) dialog.findViewById(R.id.datePicker2);
        picker.updateDate(2031, 0, 10);
        picker.updateDate(2031, 1, 20);
        // The dialog buttons label each date with "出发" or "返回" followed by three spaces.
        assertEquals("出发   2031-1-10", ((Button) dialog.findViewById(R.id.btn_start_data)).getText().toString());
        assertEquals("返回   2031-2-20", ((Button) dialog.findViewById(R.id.btn_end_data)).getText().toString());
        assertEquals("2031-1-10", text(activity, R.id.tv_choice_data));
        assertEquals("2031-2-20", text(activity, R.id.tv_choice_data_end));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_choice_data_end).getVisibility());
        // Unlike one-way, the round-trip dialog stays open after both dates and closes only on
        // btn_sure.
        dialog.findViewById(R.id.btn_sure).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void choosingOneWayAgainHidesTheReturnDate() {
        TicketPurchaseActivity activity = Screens.start(TicketPurchaseActivity.class);
        activity.findViewById(R.id.tv_double_ticket).performClick();
        activity.findViewById(R.id.tv_single_ticket).performClick();
        // The return date is made INVISIBLE, not GONE, so it keeps its place in the layout.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_choice_data_end).getVisibility());
        activity.findViewById(R.id.tv_choice_data).performClick();
        // After switching back to one-way, the date tap opens the single-picker dialog again.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.datePicker) != null);
    }

    @Test
    public void searchingSignedOutOpensTheLogin() {
        TicketPurchaseActivity activity = Screens.start(TicketPurchaseActivity.class);
        // Nothing is cached in this test, so the search takes the signed-out path to login.
        activity.findViewById(R.id.btn_search).performClick();
        assertEquals(LoginPageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchingSignedInOpensTheFlightListWithTheChoices() {
        // The sign-in flag is set before the start so the search goes to the flight list.
        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
        TicketPurchaseActivity activity = Screens.start(TicketPurchaseActivity.class);
        pickCity(activity, R.id.tv_city_to, 500, "洛杉矶");
        pickCity(activity, R.id.tv_city_back, 500, "北京");
        activity.findViewById(R.id.tv_grade).performClick();
        activity.findViewById(R.id.tv_double_ticket).performClick();
        activity.findViewById(R.id.tv_choice_data).performClick();
        DatePicker picker = (DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.datePicker2);
        picker.updateDate(2031, 0, 10);
        picker.updateDate(2031, 1, 20);

        activity.findViewById(R.id.btn_search).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlightListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("洛杉矶", list.getStringExtra("start_place"));
        assertEquals("北京", list.getStringExtra("end_place"));
        assertEquals("头等舱/商务舱", list.getStringExtra("cockpit"));
        assertEquals("2031-1-10", list.getStringExtra("start_date"));
        // The return date travels under "start_datetow", and "type" "2" marks the round trip.
        assertEquals("2031-2-20", list.getStringExtra("start_datetow"));
        assertEquals("2", list.getStringExtra("type"));
    }

    @Test
    public void theUnbuiltEntriesSayComingSoon() {
        TicketPurchaseActivity activity = Screens.start(TicketPurchaseActivity.class);
        activity.findViewById(R.id.tv_release_appoint).performClick();
        // The tap only toasts; nothing is started.
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theSchoolEntryOpensTheEntrancePackages() {
        TicketPurchaseActivity activity = Screens.start(TicketPurchaseActivity.class);
        activity.findViewById(R.id.tv_school_design).performClick();
        // The school entry starts EntranceOrderActivity, the list of entrance packages.
        assertEquals(EntranceOrderActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesTheScreen() {
        TicketPurchaseActivity activity = Screens.start(TicketPurchaseActivity.class);
        // The back control finishes the screen directly.
        activity.findViewById(R.id.iv_plan_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
