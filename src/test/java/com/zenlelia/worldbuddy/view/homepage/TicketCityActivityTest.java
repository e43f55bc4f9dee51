package com.zenlelia.worldbuddy.view.homepage;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The school list comes from the server; without it nothing is listed and back closes. */
@RunWith(RobolectricTestRunner.class)
public class TicketCityActivityTest {

    @Test
    public void anUnreachableServerListsNothingAndBackCloses() throws Exception {
        TicketCityActivity a = Screens.start(TicketCityActivity.class);
        Offline.settle();
        assertNull(((ListView) a.findViewById(R.id.country_lvcountry)).getAdapter());
        a.findViewById(R.id.iv_sco_back).performClick();
        assertTrue(a.isFinishing());
    }
}
