package com.zenlelia.worldbuddy.view.homepage.famousbrother;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;

import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** A senior's profile page with its booking part: who may book, when, and what is checked first. */
@RunWith(RobolectricTestRunner.class)
public class FamousBrotherMessageActivityTest {

    private static FamousBrotherMessageActivity open(String viewer, String owner) {
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_id", viewer);
        Intent intent = new Intent().putExtra("full_name", "王师兄").putExtra("price", "50")
                .putExtra("id", "12").putExtra("uid", owner).putExtra("sex", 1);
        return Screens.start(FamousBrotherMessageActivity.class, intent);
    }

    @Test
    public void aSeniorCannotBookTheirOwnProfile() {
        assertEquals(View.GONE, open("5", "5").findViewById(R.id.tv_order).getVisibility());
        assertEquals(View.VISIBLE, open("8", "5").findViewById(R.id.tv_order).getVisibility());
    }

    @Test
    public void bookingBeforeTheProfileHasLoadedAsksForTheHours() throws Exception {
        FamousBrotherMessageActivity activity = open("8", "5");
        Offline.settle();
        activity.findViewById(R.id.tv_order).performClick();
        assertEquals("请选择预约时长", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theStartTimeIsNowUntilAnotherIsPicked() throws Exception {
        FamousBrotherMessageActivity activity = open("8", "5");
        assertStartTimeIsNowUntilAnotherIsPicked(activity);
    }

    /** The start time shows now; picking next year in the date picker shows that instead (shared with the booking's test). */
    static void assertStartTimeIsNowUntilAnotherIsPicked(Activity activity) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        long shown = format.parse(text(activity, R.id.tv_time_choice)).getTime();
        assertTrue(Math.abs(System.currentTimeMillis() - shown) < 120_000);

        activity.findViewById(R.id.tv_time_choice).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker year = (NumberPicker) picker.findViewById(R.id.np_date_picker_year);
        int nextYear = year.getValue() + 1;
        year.setValue(nextYear);
        picker.findViewById(R.id.tv_date_picker_confirm).performClick();

        assertFalse(picker.isShowing());
        assertTrue(text(activity, R.id.tv_time_choice).startsWith(nextYear + "-"));
    }

    @Test
    public void backCloses() {
        FamousBrotherMessageActivity activity = open("8", "5");
        activity.findViewById(R.id.iv_plan_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
