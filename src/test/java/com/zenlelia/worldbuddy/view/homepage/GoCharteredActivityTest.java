/*
 * Robolectric tests for the charter screen, which has two digit wheels and confirm and cancel
 * buttons. The turn helper taps a wheel at an offset from its centre and then draws frames until
 * the wheel has scrolled. Each test starts a fresh screen, presses a button and reads the
 * finishing state, result code and "re" extra from the activity's shadow.
 */
package com.zenlelia.worldbuddy.view.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choosing how many cars to charter on two wheels of digits; the screen returns their sum. */
@RunWith(RobolectricTestRunner.class)
public class GoCharteredActivityTest {

    /** Taps the row that lies `rows` below the wheel's middle row and lets the wheel come to rest. */
    private static void turn(View wheel, int rows) {
        // The helper takes a row to be 40dp tall and converts that to pixels with the wheel's
        // display metrics, so the tap lands on the intended row at any density. At density 1.0 and
        // rows = 2, the tap lands 80 px below the centre.
        float rowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                wheel.getResources().getDisplayMetrics());
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f + rows * rowHeight;
        long now = SystemClock.uptimeMillis();
        // Down and up go to the same point 50 ms apart, so the wheel sees a tap and not a drag or
        // fling.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        wheel.dispatchTouchEvent(down);
        wheel.dispatchTouchEvent(up);
        // Obtained events come from a shared pool, so they are returned once dispatched.
        down.recycle();
        up.recycle();
        // The wheel moves as its parent draws it (computeScroll), so draw the screen frame by frame.
        Lists.settle(wheel);
    }

    @Test
    public void theTwoChosenNumbersAreReturnedAsTheirSum() {
        // Both wheels start at 0, as the next test shows, so two 2-row taps leave the header wheel
        // at 4 and one 1-row tap leaves the right wheel at 1, giving the expected sum of 5.
        Activity activity = Screens.start(GoCharteredActivity.class);
        turn(activity.findViewById(R.id.header_wheel), 2);
        turn(activity.findViewById(R.id.header_wheel), 2);
        turn(activity.findViewById(R.id.ritgh_wheel), 1);

        activity.findViewById(R.id.btn_queding).performClick();
        // Lets queued main-looper work run before the finishing state and the result are read.
        Screens.idle();

        assertTrue(activity.isFinishing());
        assertEquals(3, shadowOf(activity).getResultCode());
        assertEquals("5", shadowOf(activity).getResultIntent().getStringExtra("re"));
    }

    @Test
    public void confirmingTheShownStartValuesReturnsTheirSum() {
        Activity activity = Screens.start(GoCharteredActivity.class);
        activity.findViewById(R.id.btn_queding).performClick();
        Screens.idle();

        // With no wheel turned, the confirm button still returns result code 3, and the extra is
        // the sum 0 + 0.
        assertEquals(3, shadowOf(activity).getResultCode());
        assertEquals("0", shadowOf(activity).getResultIntent().getStringExtra("re"));
    }

    @Test
    public void cancelLeavesWithoutAResult() {
        Activity activity = Screens.start(GoCharteredActivity.class);
        activity.findViewById(R.id.btn_quxiao).performClick();

        assertTrue(activity.isFinishing());
        // Cancel finishes without setting a result, so the shadow reports the default
        // RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
