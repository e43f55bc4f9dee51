/*
 * Drives the month-choice screen under Robolectric and checks three things. The grid must offer
 * twelve cells labelled by month number, and only the current month's cell may carry the highlight
 * colour. Tapping a cell must finish the screen with RESULT_MONTH and the cell's position.
 * Pressing back must finish it with RESULT_CANCELED.
 */
package com.zenlelia.worldbuddy.view.homepage.calenderchoicestar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The home tab's month chooser: twelve months, this one marked, a tap returns the month. */
@RunWith(RobolectricTestRunner.class)
public class MonthChoiceActivityTest {

    /**
     * Asks the adapter for a fresh view with no recycled view to reuse, so any position can be
     * read even if the grid has not laid it out; each call inflates a new cell.
     */
    private static View cell(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void theTwelveMonthsAreOfferedWithThisMonthMarked() {
        MonthChoiceActivity activity = Screens.start(MonthChoiceActivity.class);
        GridView grid = (GridView) activity.findViewById(R.id.gv_month);
        assertEquals(12, grid.getAdapter().getCount());
        // Calendar.MONTH is zero-based, like the adapter positions, so position 2 is the third
        // month and is expected to read "3月".
        int now = Calendar.getInstance().get(Calendar.MONTH);
        int marked = ContextCompat.getColor(activity, R.color.fyqlcss);
        for (int month = 0; month < 12; month++) {
            TextView name = (TextView) cell(grid, month).findViewById(R.id.tv_month_name);
            assertEquals((month + 1) + "月", name.getText().toString());
            // The cast expects a plain colour background; any other drawable throws
            // ClassCastException and fails the test.
            int background = ((ColorDrawable) name.getBackground()).getColor();
            // Comparing the two booleans checks both ways at once: the current month must be
            // marked, and every other month must not be.
            assertEquals("month " + (month + 1), month == now, background == marked);
        }
    }

    @Test
    public void tappingAMonthReturnsIt() {
        MonthChoiceActivity activity = Screens.start(MonthChoiceActivity.class);
        GridView grid = (GridView) activity.findViewById(R.id.gv_month);
        // Clicks position 2 with id 2; the result extra is then expected as the string "2", the
        // zero-based position, not the month number 3.
        grid.performItemClick(cell(grid, 2), 2, 2);
        assertTrue(activity.isFinishing());
        assertEquals(MonthChoiceActivity.RESULT_MONTH, shadowOf(activity).getResultCode());
        assertEquals("2", shadowOf(activity).getResultIntent().getStringExtra("position"));
    }

    @Test
    public void backReturnsNoMonth() {
        MonthChoiceActivity activity = Screens.start(MonthChoiceActivity.class);
        activity.findViewById(R.id.iv_month_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
