/*
 * Exercises the activity filter screen's round trip to the school picker, and its back button.
 * openSchools() taps the school field and takes the intent that was started for a result. The
 * first test feeds that intent back with code 0 and an empty intent, as if the picker was left
 * without a choice. The field's text must stay as it was, and confirming with btn_screen must then
 * send no "a_school" extra.
 */
package com.zenlelia.worldbuddy.view.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Filtering activities by city and school; the choice goes back with code 4. */
@RunWith(RobolectricTestRunner.class)
public class ActivityScreenActivityTest {

    private static ShadowActivity.IntentForResult openSchools(ActivityScreenActivity activity) {
        activity.findViewById(R.id.tv_choice_school).performClick();
        // Taking the started-for-result intent also removes it from the shadow's queue.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void theSchoolScreenLeftWithoutAChoiceChangesNothing() {
        ActivityScreenActivity activity = Screens.start(ActivityScreenActivity.class);
        TextView school = (TextView) activity.findViewById(R.id.tv_choice_school);
        CharSequence before = school.getText();
        // Code 0 is RESULT_CANCELED, and the empty intent carries no school.
        shadowOf(activity).receiveResult(openSchools(activity).intent, 0, new Intent());
        assertEquals(before, school.getText());
        activity.findViewById(R.id.btn_screen).performClick();
        assertNull(shadowOf(activity).getResultIntent().getStringExtra("a_school"));
    }

    @Test
    public void backClosesWithoutAFilter() {
        ActivityScreenActivity activity = Screens.start(ActivityScreenActivity.class);
        activity.findViewById(R.id.iv_me_back).performClick();
        assertTrue(activity.isFinishing());
        // Back finishes without setting a result.
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
