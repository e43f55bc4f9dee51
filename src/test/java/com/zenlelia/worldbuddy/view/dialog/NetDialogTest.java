/*
 * Shows the no-network dialog over a bare Activity set up by Robolectric and checks that a click
 * on its text_off view dismisses it.
 */
package com.zenlelia.worldbuddy.view.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zenlelia.worldbuddy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The no-network notice shown over a screen. */
@RunWith(RobolectricTestRunner.class)
public class NetDialogTest {

    @Test
    public void theNoticeIsClosedByItsCloseText() {
        // A plain Activity that has gone through setup is enough to own the dialog's window.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        NetDialog notice = new NetDialog(screen);
        notice.show();
        assertTrue(notice.isShowing());

        notice.findViewById(R.id.text_off).performClick();
        assertFalse(notice.isShowing());
    }
}
