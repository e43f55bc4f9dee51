package com.zenlelia.worldbuddy.view.minePage.issuePage;

import static com.zenlelia.worldbuddy.Screens.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The four one-field screens a release uses: each returns what was typed under its own code and key. */
@RunWith(RobolectricTestRunner.class)
public class IssuePagesTest {

    @Test
    public void anEmptyFieldKeepsTheScreenOpenWithAPrompt() {
        Activity activity = save(IssueBuActivity.class, R.id.et_bu, R.id.tv_bu_save, "");
        assertFalse(activity.isFinishing());
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
    }
}
