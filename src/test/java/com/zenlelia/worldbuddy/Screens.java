package com.zenlelia.worldbuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** What the tests do as the host: start screens and let the main looper run. */
public final class Screens {

    private Screens() {
    }

    /** Creates, starts and resumes a screen as Android would, with the given intent. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent());
    }

    /** The text a text view (or field) on the screen shows. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text a text view inside a row or dialog shows. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Types the text into a field (or sets a text view) on the screen. */
    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Starts the screen, types the text into its one field and taps its save button. */
    public static <T extends Activity> T save(Class<T> screen, int field, int save, String text) {
        T activity = start(screen);
        type(activity, field, text);
        activity.findViewById(save).performClick();
        return activity;
    }

    /** The tab layout has exactly these tabs, with these titles in this order. */
    public static void assertTabs(TabLayout tabs, String... titles) {
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
    }

    /** Taps the view (a send or save button) and gives the toast that tap showed, or null if none. */
    public static String toastOnTap(Activity screen, int id) {
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Answers the screen's last permission request with a refusal of all it asked, as the user would. */
    public static void denyRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        idle();
    }

    /** Taps a row that opens a chooser, checks which one and with what code, and answers it. */
    public static void choose(Activity activity, int row, Class<?> chooser, int requestCode, int resultCode,
                              Intent answer) {
        Lists.tap(activity.findViewById(row));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(chooser.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, resultCode, answer);
        shadowOf(activity).clearNextStartedActivities();
    }

    /** Taps the positive button of the latest alert dialog (a picker's confirm) and lets it act. */
    public static void confirmLatestAlert() {
        idle();
        Lists.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until a sign-in screen finishes; the new member's coupon, when it shows first, is closed. */
    public static boolean signedIn(Activity login) throws InterruptedException {
        waitFor(() -> login.isFinishing() || coupon() != null, 10000);
        if (coupon() != null) {
            Lists.tap(coupon().findViewById(R.id.close_coupons));
        }
        return waitFor(login::isFinishing, 5000);
    }

    /** The coupon dialog a sign-in shows, while it shows. */
    public static Dialog coupon() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.coupon_new) != null ? dialog : null;
    }

    /** Lets background work (network callbacks) post its results, until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }
}
