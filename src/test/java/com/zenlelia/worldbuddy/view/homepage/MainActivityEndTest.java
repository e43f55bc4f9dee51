/*
 * Starts the arrival-city picker with no extras and checks two outcomes under Robolectric. With
 * the server unreachable, the screen shows a network-error toast, leaves the city list with no
 * rows and stays open. Tapping back finishes it with a cancelled result and no data. Each test
 * starts its own activity through Screens.start, so the tests share no state.
 */
package com.zenlelia.worldbuddy.view.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The charter form's arrival-city picker (opened with no extras). Its cities come from the server,
 * which is unreachable here: choosing a city is tested once the server serves them.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityEndTest {

    @Test
    public void anUnreachableServerIsReportedAndTheListStaysEmpty() throws Exception {
        MainActivityEnd activity = Screens.start(MainActivityEnd.class);
        // Pending work is settled before any assertion, so the failed request has already
        // reported; reading the toast earlier could find none.
        Offline.settle();
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) activity.findViewById(R.id.lv_end_city)).getCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backReturnsNoCity() {
        MainActivityEnd activity = Screens.start(MainActivityEnd.class);
        activity.findViewById(R.id.iv_end_back).performClick();
        assertTrue(activity.isFinishing());
        // A cancelled code together with a null result intent is how a caller learns that no city
        // was chosen.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
    }
}
