/*
 * Tests the scan screen, which has a text field for the code in place of a camera. The `confirm`
 * helper starts the screen, types the text and presses OK. A code with content is trimmed and sent
 * back with result 0xA1 under "qr_scan_result"; blank input keeps the screen open with a prompt;
 * back returns cancelled with no data.
 */
package com.zenlelia.worldbuddy.view.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The scan screen the guidance screens open for a result (with no extras). Without a camera the code's
 * text is typed; the callers read result 0xA1 and "qr_scan_result".
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /**
     * Returns the activity so that each test can read its finishing state and result after the
     * click.
     */
    private static CaptureActivity confirm(String typed) {
        CaptureActivity activity = Screens.start(CaptureActivity.class);
        ((EditText) activity.findViewById(R.id.et_capture_code)).setText(typed);
        activity.findViewById(R.id.btn_capture_ok).performClick();
        return activity;
    }

    @Test
    public void aConfirmedCodeComesBackAsTheScanResult() {
        // Spaces around the text are trimmed: " H20180619 " comes back as "H20180619".
        CaptureActivity activity = confirm(" H20180619 ");
        assertTrue(activity.isFinishing());
        assertEquals(0xA1, shadowOf(activity).getResultCode());
        assertEquals("H20180619", shadowOf(activity).getResultIntent().getStringExtra("qr_scan_result"));
    }

    @Test
    public void nothingTypedKeepsTheScreenOpenWithAPrompt() {
        // Input made only of spaces counts as empty once trimmed, so the screen stays open.
        CaptureActivity activity = confirm("  ");
        assertFalse(activity.isFinishing());
        assertEquals("请输入二维码内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingWithoutACodeReturnsCancelled() {
        CaptureActivity activity = Screens.start(CaptureActivity.class);
        activity.findViewById(R.id.iv_capture_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // Leaving sets no result intent, so callers receive RESULT_CANCELED with null data.
        assertNull(shadowOf(activity).getResultIntent());
    }
}
