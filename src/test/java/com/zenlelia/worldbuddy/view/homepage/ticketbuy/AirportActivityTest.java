/*
 * Drives AirportActivity under Robolectric. It finds each tab's AirportFragment by the int
 * argument the fragment carries and reads tab colours from the label TextViews. The second test
 * runs against the BackendRule server and waits for the USA list's adapter before it reads or taps
 * a row.
 */
package com.zenlelia.worldbuddy.view.homepage.ticketbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.controller.fragment.AirportFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Airports in two tabs, China and the USA; a tab shows its own list and keeps the other one. */
@RunWith(RobolectricTestRunner.class)
public class AirportActivityTest {

    /**
     * Returns the AirportFragment whose "img1" argument equals kind, or null when none has been
     * added yet. The first test relies on that null: before the USA tab is clicked there is no USA
     * list at all.
     */
    private static AirportFragment list(AirportActivity a, int kind) {
        List<Fragment> fragments = a.getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (f instanceof AirportFragment && f.getArguments().getInt("img1") == kind) {
                return (AirportFragment) f;
            }
        }
        return null;
    }

    private static int color(AirportActivity a, int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void chinaIsShownFirstAndTheUsaOnItsTab() {
        AirportActivity a = Screens.start(AirportActivity.class);
        assertFalse(list(a, 1).isHidden());
        assertEquals(null, list(a, 2));

        a.findViewById(R.id.tv_usa).performClick();
        Screens.idle();
        assertTrue(list(a, 1).isHidden());
        assertFalse(list(a, 2).isHidden());
        assertEquals(Color.WHITE, color(a, R.id.tv_usa));
        assertEquals(Color.parseColor("#666666"), color(a, R.id.tv_china));

        // Keeps this instance so the next steps can check that going back to China hides this same
        // fragment, and that list(a, 2) still finds it rather than a new one.
        AirportFragment usa = list(a, 2);
        a.findViewById(R.id.tv_china).performClick();
        Screens.idle();
        assertFalse(list(a, 1).isHidden());
        assertTrue(usa.isHidden());
        assertEquals(usa, list(a, 2));
        assertEquals(Color.WHITE, color(a, R.id.tv_china));
    }

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theUsaTabListsItsAirportsAndAPickedOneIsReturned() throws Exception {
        AirportActivity a = Screens.start(AirportActivity.class, new Intent());
        a.findViewById(R.id.tv_usa).performClick();
        Screens.idle();
        RecyclerView airports = list(a, 2).getView().findViewById(R.id.rl_airport);
        // The adapter only appears once the airports load, so the test polls up to 10000 ms before
        // counting rows.
        assertTrue(Screens.waitFor(() -> airports.getAdapter() != null, 10000));
        assertEquals(3, airports.getAdapter().getItemCount());
        View second = Lists.row(airports, 1);
        assertEquals("纽约肯尼迪国际机场", Screens.text(second, R.id.tv_name_china));
        assertEquals("JFK", Screens.text(second, R.id.tv_name_abb));
        second.performClick();
        assertTrue(a.isFinishing());
        // The pick reaches the caller as result code 4 with the airport name under "air_name".
        assertEquals(4, shadowOf(a).getResultCode());
        assertEquals("纽约肯尼迪国际机场", shadowOf(a).getResultIntent().getStringExtra("air_name"));
    }
}
