/*
 * Checks WelcomeActivity against the backend run by BackendRule. It covers three paths: the device
 * id gets registered, a server version that differs stops the start at an update dialog, and a
 * stopped server still lets the screen move on. The @Before grants the permissions and sets a
 * fixed device id on the shadow TelephonyManager, and the device test looks that id up in the
 * devices table. Every test polls with Screens.waitFor, because the screen's server calls complete
 * after start returns.
 */
package com.zenlelia.worldbuddy.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/**
 * The start screen against the backend: the device is counted, an older version stops at the update
 * dialog, a server that is down does not hold the start (the current version's way on: StartChainTest).
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * The Robolectric application, shared by the grants and the TelephonyManager lookup.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantAndNameTheDevice() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // The fixed id is the key the device test searches for in the devices table.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000042");
    }

    /** Starts the screen and waits (up to 5 s) for the next screen it starts; null if none. */
    private static Intent nextScreen(WelcomeActivity welcome) throws InterruptedException {
        // The boolean from waitFor is ignored. After a timeout, getNextStartedActivity returns
        // null, which the callers assert against.
        Screens.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null, 5000);
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void theDeviceIsCountedOnTheServer() throws Exception {
        Screens.start(WelcomeActivity.class);
        // Polls until the row appears, then reads it again for the assertions; a null row means
        // the device was never sent.
        Screens.waitFor(() -> server.backend().row("devices", "device_id", "860000000000042") != null, 5000);
        Map<String, Object> device = server.backend().row("devices", "device_id", "860000000000042");
        assertNotNull("the device reached the server", device);
        assertEquals("Android", device.get("device_type"));
    }

    @Test
    public void anOlderVersionStopsAtTheUpdateDialogAndDecliningMovesOn() throws Exception {
        // Changes the server's android version row to "1.0.1" before the screen starts, so its
        // version check answers with the update dialog.
        server.backend().row("app_versions", "apptype", "android").put("version", "1.0.1");
        WelcomeActivity welcome = Screens.start(WelcomeActivity.class);
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the update dialog shows", dialog);
        assertEquals("升级提醒", shadowOf(dialog).getTitle().toString());
        // While the dialog is up, the welcome screen must not have started anything.
        assertNull(shadowOf(welcome).peekNextStartedActivity());

        // Declining continues the normal start, which with no "start_main" flag leads to the
        // guide.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent next = nextScreen(welcome);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withTheServerDownTheScreenStillMovesOn() throws Exception {
        // Stopped before the screen starts, so every server call fails from the outset.
        server.stopServer();
        Intent next = nextScreen(Screens.start(WelcomeActivity.class));
        assertNotNull("the welcome screen moved on", next);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
    }
}
