package com.zenlelia.worldbuddy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Ticket cities, domestic or foreign, from the server, with a letter index. */
@RunWith(RobolectricTestRunner.class)
public class TicketCityListActivityTest {

    @Test
    public void loadingShowsUntilTheServerFails() throws Exception {
        TicketCityListActivity a = Screens.start(TicketCityListActivity.class);
        // Only a shown dialog is recorded as the latest one.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof android.app.ProgressDialog);
        assertTrue(Screens.waitFor(() -> !loading.isShowing(), 10000));
        assertFalse(a.isFinishing());
    }

    @Test
    public void aTabWithoutCitiesSaysTheServerFailed() throws Exception {
        TicketCityListActivity a = Screens.start(TicketCityListActivity.class);
        View domestic = a.findViewById(R.id.tb_ticket_city_domestic);
        View foreign = a.findViewById(R.id.tb_ticket_city_foreign);
        foreign.performClick();
        assertTrue(foreign.isSelected());
        assertFalse(domestic.isSelected());
        assertEquals("服务器异常，请稍候再试!", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        foreign.performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        domestic.performClick();
        assertTrue(domestic.isSelected());
        assertFalse(foreign.isSelected());
    }

    @Test
    public void touchingTheIndexShowsTheLetter() {
        TicketCityListActivity a = Screens.start(TicketCityListActivity.class);
        View index = a.findViewById(R.id.civ_city_index);
        TextView letter = a.findViewById(R.id.tv_city_list_index);
        long now = SystemClock.uptimeMillis();
        index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 1, 0));
        assertEquals(View.VISIBLE, letter.getVisibility());
        assertEquals("A", letter.getText().toString());
        index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 1, 0));
        assertEquals(View.INVISIBLE, letter.getVisibility());
    }
}
