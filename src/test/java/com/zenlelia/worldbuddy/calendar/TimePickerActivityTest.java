/*
 * Drives the service time screen through its two time fields and its save button, then checks the
 * text shown, the result intent and the toasts for invalid input. The pick helper taps a field,
 * sets the clock dialog that opens, confirms it and runs the main looper, so every assertion sees
 * the state after the confirm listener has acted. Times are kept as hour:minute with no zero
 * padding, so 9 and 5 become "9:5". A valid span finishes the screen with START_TIME and END_TIME
 * extras. A missing time, or an end not after the start, keeps the screen open and shows a toast.
 * Leaving with back gives an ERROR_MESSAGE extra instead.
 */
package com.zenlelia.worldbuddy.calendar;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Choosing a service time span: two clock pickers, saved only as a valid span. */
@RunWith(RobolectricTestRunner.class)
public class TimePickerActivityTest {

    /** Taps the time field, sets the clock dialog that opens and confirms it. */
    private static void pick(Activity activity, int field, int hour, int minute) {
        // The tap must come first, because the dialog is then read as the latest dialog. The cast
        // fails if what the tap opened is not a TimePickerDialog.
        activity.findViewById(field).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Catches a tap that opened nothing, where the latest dialog would be an earlier one that
        // is no longer on screen.
        assertTrue(dialog.isShowing());
        // updateTime only moves the dialog's own clock. The activity learns the time through the
        // positive button's listener.
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the confirm posted to the main looper, so the field text is updated before
        // anything reads it.
        Screens.idle();
    }

    @Test
    public void aPickedSpanIsShownAndReturned() {
        Activity activity = Screens.start(TimePickerActivity.class);
        pick(activity, R.id.tv_start_time_select, 9, 5);
        pick(activity, R.id.tv_end_time_select, 18, 30);
        // Minutes are not padded: 9 and 5 show as "9:5", not "09:05".
        assertEquals("9:5", text(activity, R.id.tv_start_time_select));
        assertEquals("18:30", text(activity, R.id.tv_end_time_select));

        activity.findViewById(R.id.btn_save).performClick();

        // A valid span finishes the screen with RESULT_OK and both times as extras, in the same
        // unpadded form the fields show.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("9:5", result.getStringExtra("START_TIME"));
        assertEquals("18:30", result.getStringExtra("END_TIME"));
    }

    @Test
    public void savingWithoutAStartTimeAsksForIt() {
        Activity activity = Screens.start(TimePickerActivity.class);
        // Only the end time is set, so the save step stops at the missing start.
        pick(activity, R.id.tv_end_time_select, 18, 0);
        activity.findViewById(R.id.btn_save).performClick();
        assertFalse(activity.isFinishing());
        assertEquals("请选择起始时间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savingWithoutAnEndTimeAsksForIt() {
        Activity activity = Screens.start(TimePickerActivity.class);
        // Only the start time is set here, so the end-time check is the one that fires.
        pick(activity, R.id.tv_start_time_select, 9, 0);
        activity.findViewById(R.id.btn_save).performClick();
        assertFalse(activity.isFinishing());
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEndNotAfterTheStartIsRefused() {
        Activity activity = Screens.start(TimePickerActivity.class);
        // 10:5 is 605 minutes, 9:50 is 590: compared as times, not as text
        pick(activity, R.id.tv_start_time_select, 10, 5);
        pick(activity, R.id.tv_end_time_select, 9, 50);
        // A reversed span is refused. The screen stays open and the toast asks for a new choice.
        activity.findViewById(R.id.btn_save).performClick();
        assertFalse(activity.isFinishing());
        assertEquals("起始时间不能大于结束时间,请重新选择!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingWithoutSavingReturnsAnErrorMessage() {
        // The controller is built here rather than through Screens.start, because it is kept so
        // that pause can be driven after back.
        ActivityController<TimePickerActivity> controller =
                Robolectric.buildActivity(TimePickerActivity.class, new Intent()).setup();
        Activity activity = controller.get();
        activity.onBackPressed();
        // Pause follows back as it would when leaving, and the result is read only after both have
        // run.
        controller.pause();

        // Even this failure reports RESULT_OK. The failure is carried by the ERROR_MESSAGE extra,
        // and START_TIME is absent.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("选择服务时间失败！请重新选择", result.getStringExtra("ERROR_MESSAGE"));
        assertNull(result.getStringExtra("START_TIME"));
    }
}
