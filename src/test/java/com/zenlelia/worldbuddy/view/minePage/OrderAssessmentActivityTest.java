/*
 * Starts the rating screen with or_id "OR-42" and checks only that its back button finishes the
 * activity.
 */
package com.zenlelia.worldbuddy.view.minePage;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An order to rate (rating it: OrderScreensTest): back closes it. */
@RunWith(RobolectricTestRunner.class)
public class OrderAssessmentActivityTest {

    private static OrderAssessmentActivity open() {
        // No BackendRule is set here, so the screen is only opened and closed; nothing about
        // loading the order is checked.
        return Screens.start(OrderAssessmentActivity.class, new Intent().putExtra("or_id", "OR-42"));
    }

    @Test
    public void backCloses() {
        OrderAssessmentActivity a = open();
        a.findViewById(R.id.iv_ord_back).performClick();
        assertTrue(a.isFinishing());
    }
}
