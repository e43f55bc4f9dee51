package com.zenlelia.worldbuddy.view.homepage.famousbrother;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The seniors list: it loads with a progress dialog; when the server cannot be reached the dialog
 * closes with a message.
 */
@RunWith(RobolectricTestRunner.class)
public class FamousBrotherActivityTest {

    private static boolean failedWithMessage() {
        String toast = ShadowToast.getTextOfLatestToast();
        return toast != null && toast.startsWith("服务器异常:");
    }

    private static void assertLoadingEndsWithAMessage() throws Exception {
        assertTrue(Screens.waitFor(FamousBrotherActivityTest::failedWithMessage, 10000));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        assertFalse(loading.isShowing());
    }

    @Test
    public void anUnreachableServerClosesTheLoadingWithAMessage() throws Exception {
        FamousBrotherActivity a = Screens.start(FamousBrotherActivity.class);
        assertLoadingEndsWithAMessage();
        assertFalse(a.isFinishing());
    }

    @Test
    public void backCloses() {
        FamousBrotherActivity a = Screens.start(FamousBrotherActivity.class);
        a.findViewById(R.id.iv_plan_back).performClick();
        assertTrue(a.isFinishing());
    }
}
