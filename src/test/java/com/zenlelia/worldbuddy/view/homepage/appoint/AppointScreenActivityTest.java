/*
 * Tests AppointScreenActivity, the filter screen. It has two grids of toggle buttons (seven
 * categories and twelve signs) and two double-thumb range bars for distance and age, each echoed
 * by a pair of labels. drag() feeds a down, move and up touch sequence to a bar. laidOut() first
 * gives the bar a fixed 1000 by 100 pixel size, so fractions of its width map to known x
 * positions.
 */
package com.zenlelia.worldbuddy.view.homepage.appoint;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The filter of appointments: distance and age ranges, categories and signs to mark. */
@RunWith(RobolectricTestRunner.class)
public class AppointScreenActivityTest {

    private static Button cell(AppointScreenActivity activity, int grid, int position) {
        // Offline.row returns the row view at that position of the grid, and the toggle button is
        // looked up inside that row.
        return (Button) Offline.row((RecyclerView) activity.findViewById(grid), position)
                .findViewById(R.id.btn_service_content);
    }

    /** Drags a range bar from one x to another, both as fractions of its width. */
    private static void drag(View bar, float from, float to) {
        // Coordinates are relative to the bar, so the bar must be laid out first; at width 0,
        // every event would land at x 0.
        int width = bar.getWidth();
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width * from, y, 0));
        // The move and the up share the target x and follow the down by 50 ms steps, so the bar
        // sees one ordered gesture ending where it moved.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, width * to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, width * to, y, 0));
    }

    private static View laidOut(View bar) {
        // Fixes the bar at 1000 by 100 pixels, so a fraction of 0.5 is x 500 and 1 is the right
        // edge at x 1000.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1000, 100);
        return bar;
    }

    @Test
    public void theCategoriesAndSignsAreOffered() {
        AppointScreenActivity activity = Screens.start(AppointScreenActivity.class);
        // Seven categories and twelve signs; cells are reached by position in these two grids.
        assertEquals(7, ((RecyclerView) activity.findViewById(R.id.rl_content)).getAdapter().getItemCount());
        assertEquals(12, ((RecyclerView) activity.findViewById(R.id.rl_star)).getAdapter().getItemCount());
        assertEquals("美食", cell(activity, R.id.rl_content, 0).getText().toString());
        assertEquals("双鱼", cell(activity, R.id.rl_star, 11).getText().toString());
    }

    @Test
    public void aTappedCategoryIsMarkedAndATappedAgainOneUnmarked() {
        AppointScreenActivity activity = Screens.start(AppointScreenActivity.class);
        Button sport = cell(activity, R.id.rl_content, 1);
        sport.performClick();
        // A marked button shows white text, and an unmarked one shows #999999, as the second tap
        // below shows.
        assertEquals(Color.WHITE, sport.getCurrentTextColor());
        Button leo = cell(activity, R.id.rl_star, 4);
        leo.performClick();
        assertEquals(Color.WHITE, leo.getCurrentTextColor());
        // Unmarking the category leaves the sign marked, so the two grids keep their marks apart.
        sport.performClick();
        assertEquals(Color.parseColor("#999999"), sport.getCurrentTextColor());
        assertEquals(Color.WHITE, leo.getCurrentTextColor());
    }

    @Test
    public void theRangesShowWhereTheirThumbsAre() {
        AppointScreenActivity activity = Screens.start(AppointScreenActivity.class);
        assertEquals("0km", text(activity, R.id.tv_min_without_rule));
        assertEquals("100km", text(activity, R.id.tv_max_without_rule));
        assertEquals("0岁", text(activity, R.id.tv_age_min));
        assertEquals("100岁", text(activity, R.id.tv_age_max));

        // Dragging from the left edge to the middle moves the lower thumb of a 0 to 100 km range
        // to 50km, leaving the upper thumb at 100km.
        drag(laidOut(activity.findViewById(R.id.doubleslide_withoutrule)), 0f, 0.5f);
        assertEquals("50km", text(activity, R.id.tv_min_without_rule));
        assertEquals("100km", text(activity, R.id.tv_max_without_rule));
        // Starting at the right edge grabs the upper age thumb, which moves from 100 to 50 while
        // the lower thumb stays at 0.
        drag(laidOut(activity.findViewById(R.id.doubleslide_age)), 1f, 0.5f);
        assertEquals("0岁", text(activity, R.id.tv_age_min));
        assertEquals("50岁", text(activity, R.id.tv_age_max));
    }

    @Test
    public void completeCloses() {
        AppointScreenActivity activity = Screens.start(AppointScreenActivity.class);
        // Closing needs no server answer, so the test runs offline.
        activity.findViewById(R.id.tv_complete).performClick();
        assertTrue(activity.isFinishing());
    }
}
