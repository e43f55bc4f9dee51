package com.zenlelia.worldbuddy.view.homepage.ticketbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.controller.fragment.AirportFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Airports in two tabs, China and the USA; a tab shows its own list and keeps the other one. */
@RunWith(RobolectricTestRunner.class)
public class AirportActivityTest {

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

        AirportFragment usa = list(a, 2);
        a.findViewById(R.id.tv_china).performClick();
        Screens.idle();
        assertFalse(list(a, 1).isHidden());
        assertTrue(usa.isHidden());
        assertEquals(usa, list(a, 2));
        assertEquals(Color.WHITE, color(a, R.id.tv_china));
    }
}
