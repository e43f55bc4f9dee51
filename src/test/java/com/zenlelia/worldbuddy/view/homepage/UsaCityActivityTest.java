/*
 * Drives UsaCityActivity under Robolectric through its two-column state and city picker. lists()
 * finds the picker in the screen layout, cities() takes its right column, and tap() clicks a row
 * by position. The first test checks what is selected on opening and how many rows each column
 * has. The second test switches state, picks a city, and checks that the activity finishes with
 * that city's name, result code 444 and a toast.
 */
package com.zenlelia.worldbuddy.view.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;
import android.widget.ListView;

import com.baiiu.filter.typeview.DoubleListView;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Choosing a US city by its state, from the list the app carries; returned under "name" with code 444. */
@RunWith(RobolectricTestRunner.class)
public class UsaCityActivityTest {

    private static DoubleListView<?, ?> lists(UsaCityActivity activity) {
        // Uses the last child of ll_usa_city, so the picker must stay the last view added to that
        // container; a view appended after it would break the cast.
        LinearLayout holder = (LinearLayout) activity.findViewById(R.id.ll_usa_city);
        return (DoubleListView<?, ?>) holder.getChildAt(holder.getChildCount() - 1);
    }

    /** The right-hand column: the cities of the chosen state. */
    private static ListView cities(DoubleListView<?, ?> lists) {
        // Child 1 is the right column, so the picker's children are expected in left-then-right
        // order.
        return (ListView) lists.getChildAt(1);
    }

    private static void tap(ListView list, int position) {
        // A null view is enough here: performItemClick still calls the list's item click listener
        // with this position and id, and that listener is what the activity reacts to.
        list.performItemClick(null, position, position);
    }

    @Test
    public void theScreenOpensOnNewYorkStateWithItsCities() {
        DoubleListView<?, ?> lists = lists(Screens.start(UsaCityActivity.class));
        assertEquals(10, lists.getLeftListView().getAdapter().getCount());
        // Position 1 is checked on opening, not 0, so the screen starts on the second state of the
        // left list.
        assertEquals(1, lists.getLeftListView().getCheckedItemPosition());
        assertEquals(5, cities(lists).getAdapter().getCount());
        assertEquals("纽约", cities(lists).getAdapter().getItem(0));
    }

    @Test
    public void aCityOfAnotherStateIsReturned() {
        UsaCityActivity activity = Screens.start(UsaCityActivity.class);
        DoubleListView<?, ?> lists = lists(activity);
        // Tapping state 0 must refill the right column, which the next assertion checks before any
        // city is chosen.
        tap(lists.getLeftListView(), 0);
        assertEquals("洛杉矶", cities(lists).getAdapter().getItem(0));
        // Picks the second city of state 0; the result extra and the toast below must both carry
        // that city.
        tap(cities(lists), 1);

        assertTrue(activity.isFinishing());
        assertEquals(444, shadowOf(activity).getResultCode());
        assertEquals("旧金山", shadowOf(activity).getResultIntent().getStringExtra("name"));
        assertEquals("您选择了旧金山地区", ShadowToast.getTextOfLatestToast());
    }
}
