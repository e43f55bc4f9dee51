package com.zenlelia.worldbuddy.view.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home page's pickers and pages that are filled only by the server (airports, cities, schools,
 * cars, another user's profile): their back buttons close them without a choice.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerListsTest {

    private static void assertBackCloses(Class<? extends Activity> screen, int back) {
        Activity activity = Screens.start(screen);
        activity.findViewById(back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void backClosesEachWithoutAChoice() {
        assertBackCloses(ChoicePlanActivity.class, R.id.iv_plan_back);
        assertBackCloses(MainActivityHeader.class, R.id.iv_header_back);
        assertBackCloses(SchoolActivity.class, R.id.iv_sco_back);
        assertBackCloses(ChoiceCarActivity.class, R.id.iv_car_bac);
        assertBackCloses(OtherPerpeoActivity.class, R.id.iv_op_back);
    }

    @Test
    public void confirmingACarBeforeAnyIsShownReturnsNone() {
        ChoiceCarActivity activity = Screens.start(ChoiceCarActivity.class);
        activity.findViewById(R.id.btn_choice_car).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(6, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertNull(result.getStringExtra("car_id"));
        assertNull(result.getStringExtra("car_price"));
        assertNull(result.getStringExtra("car_type"));
    }
}
