/*
 * Walks the first-login details screen, where tapping next either shows a toast naming the first
 * missing choice or, once all are made, opens the follow-up screen and finishes. The identity
 * choice decides which screen follows and what u_type it gets, and the sex choice fills u_sex. The
 * birthday is taken from the date shown, which starts as today and counts as chosen once the date
 * picker has been opened, even if that picker is cancelled.
 */
package com.zenlelia.worldbuddy.view.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** A new user's first details: student or parent, boy or girl, and the birthday. */
@RunWith(RobolectricTestRunner.class)
public class FirstLoginMessageActivityTest {

    /**
     * Taps next while something is still missing, so the screen must stay open, and returns the
     * prompt it showed.
     */
    private static String nextToast(FirstLoginMessageActivity a) {
        a.findViewById(R.id.btn_next).performClick();
        assertFalse(a.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eachMissingChoiceIsAskedForInTurn() {
        FirstLoginMessageActivity a = Screens.start(FirstLoginMessageActivity.class);
        assertEquals("请选择身份", nextToast(a));
        // Choices are checked in the order identity, sex, birthday; the date already shows today
        // here, yet it is still asked for because the picker was never opened.
        a.findViewById(R.id.ll_identity).performClick();
        assertEquals("你是小哥哥还是小姐姐啊", nextToast(a));
        a.findViewById(R.id.ll_boy).performClick();
        assertEquals("请选择您的生日", nextToast(a));
    }

    @Test
    public void aStudentGoesOnWithTheChosenBirthday() {
        FirstLoginMessageActivity a = Screens.start(FirstLoginMessageActivity.class);
        // ll_sex and ll_identity are the two identity options; tapping both leaves the later one,
        // ll_identity, chosen, which gives u_type "1" and StudentChoiceActivity.
        a.findViewById(R.id.ll_sex).performClick();
        a.findViewById(R.id.ll_identity).performClick();
        // Likewise the later tap, ll_boy, gives u_sex "1".
        a.findViewById(R.id.ll_girl).performClick();
        a.findViewById(R.id.ll_boy).performClick();

        a.findViewById(R.id.tv_data).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.np_date_picker_year)).setValue(2000);
        ((NumberPicker) picker.findViewById(R.id.np_date_picker_month)).setValue(5);
        ((NumberPicker) picker.findViewById(R.id.np_date_picker_day)).setValue(6);
        picker.findViewById(R.id.tv_date_picker_confirm).performClick();
        // Year 2000, month 5 and day 6 are written as "2000-05-06", zero-padded.
        assertEquals("2000-05-06", ((TextView) a.findViewById(R.id.tv_data)).getText().toString());

        a.findViewById(R.id.btn_next).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StudentChoiceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("u_type"));
        assertEquals("1", next.getStringExtra("u_sex"));
        assertEquals("2000-05-06", next.getStringExtra("birthday"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aParentWhoOpensTheDateKeepsTodayAsBirthday() {
        FirstLoginMessageActivity a = Screens.start(FirstLoginMessageActivity.class);
        // The default birthday is today in yyyy-MM-dd form.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        assertEquals(today, ((TextView) a.findViewById(R.id.tv_data)).getText().toString());
        a.findViewById(R.id.ll_sex).performClick();
        a.findViewById(R.id.ll_girl).performClick();
        a.findViewById(R.id.tv_data).performClick();
        // Cancelling the picker keeps the date shown, but the birthday now counts as chosen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_date_picker_cancel).performClick();

        a.findViewById(R.id.btn_next).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ParentsChoiceActivity.class.getName(), next.getComponent().getClassName());
        // ll_sex is the parent option and ll_girl gives u_sex "2".
        assertEquals("2", next.getStringExtra("u_type"));
        assertEquals("2", next.getStringExtra("u_sex"));
        assertEquals(today, next.getStringExtra("birthday"));
    }
}
