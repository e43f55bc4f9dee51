/*
 * Follows the phone-state permission flow from WelcomeActivity into PermissionsActivity and back.
 * The @Before method grants only location, starts WelcomeActivity and keeps the for-result Intent
 * it launched. open() builds PermissionsActivity from that same Intent. answer() feeds the screen
 * a reply from the system permission dialog, and helpDialog() returns the help dialog a refusal
 * brings up. The tests then check the result code the screen finishes with after a grant, a
 * refusal followed by quit, a dismissed dialog, a grant made in settings, and back. One test also
 * hands the result back to WelcomeActivity.
 */
package com.zenlelia.worldbuddy.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.zenlelia.worldbuddy.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The permission screen as the start opens it: WelcomeActivity asks for READ_PHONE_STATE when it is not
 * held and reads the answer, PERMISSIONS_GRANTED (0) or PERMISSIONS_DENIED (1).
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private WelcomeActivity welcome;
    private ShadowActivity.IntentForResult asked;

    @Before
    public void theStartAsksForThePhoneState() {
        // Only location is granted, so READ_PHONE_STATE is the one permission the start still
        // lacks.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        welcome = Screens.start(WelcomeActivity.class);
        asked = shadowOf(welcome).getNextStartedActivityForResult();
        assertEquals(PermissionsActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The result must come back under request code 500.
        assertEquals(500, asked.requestCode);
    }

    private ActivityController<PermissionsActivity> open() {
        // setup() runs create, start and resume, so the screen has already made its request when
        // open() returns.
        return Robolectric.buildActivity(PermissionsActivity.class, asked.intent).setup();
    }

    /** What the system's permission dialog hands back when the user answers it. */
    private static void answer(PermissionsActivity screen, int... results) {
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // The screen must have asked for exactly READ_PHONE_STATE and nothing more.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        // Replies with the request's own code so the screen can match it. An empty results array
        // is how a dismissed dialog arrives.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private static AlertDialog helpDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("the help dialog shows", dialog != null && dialog.isShowing());
        return dialog;
    }

    @Test
    public void allowedReturnsGrantedAndTheStartGoesOnToTheMainScreen() {
        PermissionsActivity screen = open().get();
        // The grant is recorded before the reply, so any check the screen makes of the held
        // permission agrees with the granted answer.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        answer(screen, PackageManager.PERMISSION_GRANTED);

        assertTrue(screen.isFinishing());
        assertEquals(PermissionsActivity.PERMISSIONS_GRANTED, shadowOf(screen).getResultCode());
        // The screen's result is handed back to WelcomeActivity, which must then start
        // MainActivity.
        shadowOf(welcome).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedShowsHelpWhoseQuitReturnsDenied() {
        PermissionsActivity screen = open().get();
        answer(screen, PackageManager.PERMISSION_DENIED);

        AlertDialog dialog = helpDialog();
        assertTrue(!screen.isFinishing());
        // The negative button is the quit choice; only after it does the screen finish, with
        // DENIED.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertTrue(screen.isFinishing());
        assertEquals(PermissionsActivity.PERMISSIONS_DENIED, shadowOf(screen).getResultCode());
    }

    @Test
    public void aDismissedSystemDialogCountsAsARefusal() {
        PermissionsActivity screen = open().get();
        // No results at all, as when the system dialog is dismissed; this is treated as a refusal,
        // so the help dialog shows and the screen stays open.
        answer(screen);
        helpDialog();
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void settingsOpensTheAppsPageAndAPermissionAllowedThereReturnsGranted() {
        ActivityController<PermissionsActivity> controller = open();
        PermissionsActivity screen = controller.get();
        answer(screen, PackageManager.PERMISSION_DENIED);
        // Drains the activities already recorded, so the next one read is the one the settings
        // button starts.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // the system's own permission dialog, already answered
        }
        helpDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();

        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data names this app's package, so settings opens on this app's details page.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertTrue(!screen.isFinishing());

        // Pausing, stopping and then restarting stands for returning from settings. The permission
        // granted in between is found on the way back, and the screen finishes with GRANTED.
        controller.pause().stop();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        controller.restart().start().resume();
        assertTrue(screen.isFinishing());
        assertEquals(PermissionsActivity.PERMISSIONS_GRANTED, shadowOf(screen).getResultCode());
    }

    @Test
    public void backingOutReturnsDenied() {
        PermissionsActivity screen = open().get();
        // Back finishes the screen with DENIED instead of leaving the caller without a result.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(PermissionsActivity.PERMISSIONS_DENIED, shadowOf(screen).getResultCode());
    }
}
