/*
 * Checks where each of the three buttons on the success page leads. tap() starts the page without
 * extras, clicks the given button, requires the page to be finishing, and returns the intent that
 * Robolectric recorded as started next.
 */
package com.zenlelia.worldbuddy.view.homepage.famousbrother;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.view.MainActivity;
import com.zenlelia.worldbuddy.view.minePage.FamousOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The page after an appointment with a senior was accepted (its callers send no extras). */
@RunWith(RobolectricTestRunner.class)
public class FamousAppointSuccessActivityTest {

    private static Intent tap(int button) {
        FamousAppointSuccessActivity activity = Screens.start(FamousAppointSuccessActivity.class);
        activity.findViewById(button).performClick();
        assertTrue(activity.isFinishing());
        // This call consumes the recorded intent. It returns null when the click only finished the
        // page.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void seeTheAppointmentOpensTheAppointmentOrders() {
        assertEquals(FamousOrderActivity.class.getName(), tap(R.id.btn_appoint_orders).getComponent().getClassName());
    }

    @Test
    public void backToHomeOpensTheMainScreensHomeTab() {
        Intent home = tap(R.id.btn_appoint_home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // getBooleanExtra defaults to false here, so the assertion fails if the "flag" extra is
        // missing, not only if it is false.
        assertTrue(home.getBooleanExtra("flag", false));
    }

    @Test
    public void backClosesThePage() {
        // A null intent proves that back finishes the page without launching another one.
        assertEquals(null, tap(R.id.iv_appoint_back));
    }
}
