/*
 * Tests the home page pickers and a profile page that fill only from the server: airports, charter
 * cities, schools, cars and another user's profile. assertBackCloses checks that the back button
 * finishes each screen with no result set. The picking tests tap rows or swipe pages, then read
 * the result code and extras the screen hands back, each picker using its own code.
 */
package com.zenlelia.worldbuddy.view.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.bean.SortModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home page's pickers and pages that are filled only by the server (airports, cities, schools,
 * cars, another user's profile): their back buttons close them without a choice.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerListsTest {

    /**
     * Each screen is started with no extras, then its back view is clicked.
     */
    private static void assertBackCloses(Class<? extends Activity> screen, int back) {
        Activity activity = Screens.start(screen);
        activity.findViewById(back).performClick();
        assertTrue(activity.isFinishing());
        // RESULT_CANCELED shows that no result was set before finishing, so the caller gets no
        // choice.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void backClosesEachWithoutAChoice() {
        // Each picker is paired with its own back view id.
        assertBackCloses(ChoicePlanActivity.class, R.id.iv_plan_back);
        assertBackCloses(MainActivityHeader.class, R.id.iv_header_back);
        assertBackCloses(SchoolActivity.class, R.id.iv_sco_back);
        assertBackCloses(ChoiceCarActivity.class, R.id.iv_car_bac);
        assertBackCloses(OtherPerpeoActivity.class, R.id.iv_op_back);
    }

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void anotherUsersProfileShowsTheirNameSexAndSignature() throws Exception {
        // The profile is requested by u_id "3".
        OtherPerpeoActivity activity = Screens.start(OtherPerpeoActivity.class, new Intent().putExtra("u_id", "3"));
        // Waits on the nickname, since all three fields come from one server reply.
        assertTrue(Screens.waitFor(() -> Screens.text(activity, R.id.tv_nc).equals("多伦多陈学姐"), 10000));
        assertEquals("女", Screens.text(activity, R.id.tv_xb));
        assertEquals("选课、写作辅导", Screens.text(activity, R.id.tv_qm));
    }

    @Test
    public void theSecondAirportOfTheUsIsReturned() throws Exception {
        ChoicePlanActivity activity = Screens.start(ChoicePlanActivity.class);
        ListView countries = activity.findViewById(R.id.lv_country);
        // Tapping the second country (index 1) fills the airport list.
        Lists.tap(Lists.scrolledTo(countries, 1));
        ListView airports = activity.findViewById(R.id.lv_airport);
        assertEquals(2, airports.getAdapter().getCount());
        String name = ((SortModel) airports.getAdapter().getItem(1)).getName();
        // Both names are accepted, because the test does not fix which airport ends up second.
        assertTrue(name, name.contains("洛杉矶国际机场") || name.contains("纽约肯尼迪机场"));
        Lists.tap(Lists.scrolledTo(airports, 1));
        // The airport picker answers with result code 2, the airport name in "code" and "1" in
        // "plan".
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals(name, shadowOf(activity).getResultIntent().getStringExtra("code"));
        assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra("plan"));
    }

    @Test
    public void theLastOfTheCharterCitiesIsReturned() throws Exception {
        MainActivityHeader activity = Screens.start(MainActivityHeader.class);
        ListView cities = activity.findViewById(R.id.country_lvcountry);
        // Index 3 is the last charter city; its result code is 1.
        Lists.tap(Lists.scrolledTo(cities, 3));
        assertEquals(1, shadowOf(activity).getResultCode());
        // The city name holds the Chinese and English names on two lines.
        assertEquals("纽约\nNew York", shadowOf(activity).getResultIntent().getStringExtra("c_name"));
    }

    @Test
    public void aUkSchoolIsChosenThroughItsCountry() throws Exception {
        SchoolActivity activity = Screens.start(SchoolActivity.class);
        ListView countries = activity.findViewById(R.id.lv_country);
        View uk = Lists.scrolledTo(countries, 1);
        // Index 1 of the country list is the UK, and tapping it fills the school list with two
        // schools.
        assertEquals("英国", countries.getAdapter().getItem(1));
        Lists.tap(uk);
        ListView schools = activity.findViewById(R.id.country_lvcountry);
        assertEquals(2, schools.getAdapter().getCount());
        Lists.tap(Lists.scrolledTo(schools, 1));
        // The school picker answers with code 4, the school's name and its id in "ids".
        assertEquals(4, shadowOf(activity).getResultCode());
        Intent school = shadowOf(activity).getResultIntent();
        assertEquals("伦敦大学学院", school.getStringExtra("name"));
        assertEquals("11", school.getStringExtra("ids"));
    }

    @Test
    public void aCarSwipedToIsReturnedWithItsPrice() throws Exception {
        ChoiceCarActivity activity = Screens.start(ChoiceCarActivity.class);
        ViewPager cars = activity.findViewById(R.id.car_recycleView);
        // The car pages exist only after the server replies.
        assertTrue(Screens.waitFor(() -> cars.getAdapter() != null, 10000));
        // Swiping to page 1 chooses the second car.
        cars.setCurrentItem(1);
        activity.findViewById(R.id.btn_choice_car).performClick();
        // The choose button answers with code 6 and that car's id, price and type.
        assertEquals(6, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("2", result.getStringExtra("car_id"));
        assertEquals("980", result.getStringExtra("car_price"));
        assertEquals("商务七座", result.getStringExtra("car_type"));
    }
}
