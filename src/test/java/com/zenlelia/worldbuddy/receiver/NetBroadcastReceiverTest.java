/*
 * Drives the app's reaction to connectivity changes: network() sets or clears the
 * ConnectivityManager's active network, sends CONNECTIVITY_ACTION and calls Screens.idle() before
 * returning. Every test starts online through the @Before method, so each outage is a change from
 * a connected state. The tests count the dialogs ShadowDialog has recorded. They check that
 * repeated offline broadcasts add no second notice, that only the close text dismisses the notice,
 * and that a reconnect lets a later outage show it again.
 */
package com.zenlelia.worldbuddy.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The app's watch on the network: losing it shows one notice until it comes back. */
@RunWith(RobolectricTestRunner.class)
public class NetBroadcastReceiverTest {

    private Application app;

    @Before
    public void online() {
        app = RuntimeEnvironment.getApplication();
        network(true);
    }

    /** Switches the device's network on or off and lets the system announce the change. */
    private void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the offline state; a connected WIFI NetworkInfo is the online
        // one.
        shadowOf(cm).setActiveNetworkInfo(on
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
        // Changing the shadow alone announces nothing; this broadcast is what anything listening
        // for CONNECTIVITY_ACTION receives.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Screens.idle();
    }

    @Test
    public void losingTheNetworkShowsTheNoticeOnce() {
        network(false);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A second offline broadcast while already offline must leave the shown count at 1, not
        // add another notice.
        network(false);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theNoticeIsClosedByItsCloseText() {
        network(false);
        Dialog notice = ShadowDialog.getLatestDialog();
        // The click on text_off is the way out that this notice offers.
        notice.findViewById(R.id.text_off).performClick();
        assertFalse(notice.isShowing());
    }

    @Test
    public void theNoticeCannotBeDismissedWithBack() {
        network(false);
        Dialog notice = ShadowDialog.getLatestDialog();
        // After a back press the notice is still showing, so back does not cancel it.
        notice.onBackPressed();
        assertTrue(notice.isShowing());
    }

    @Test
    public void aNewOutageAfterReconnectingShowsTheNoticeAgain() {
        network(false);
        network(true);
        // The shown-dialog count accumulates over the test, so reconnecting keeps it at 1 and the
        // next outage raises it to 2.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        network(false);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }
}
