package com.zenlelia.worldbuddy.view.minePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An order to rate: its details come from the server; rating goes on to the assessment screen. */
@RunWith(RobolectricTestRunner.class)
public class OrderAssessmentActivityTest {

    private static OrderAssessmentActivity open() {
        return Screens.start(OrderAssessmentActivity.class, new Intent().putExtra("or_id", "OR-42"));
    }

    @Test
    public void rateGoesToTheAssessmentWithTheOrder() {
        OrderAssessmentActivity a = open();
        a.findViewById(R.id.btn_ord_ass).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AssessmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("OR-42", next.getStringExtra("or_id"));
    }

    @Test
    public void backCloses() {
        OrderAssessmentActivity a = open();
        a.findViewById(R.id.iv_ord_back).performClick();
        assertTrue(a.isFinishing());
    }
}
