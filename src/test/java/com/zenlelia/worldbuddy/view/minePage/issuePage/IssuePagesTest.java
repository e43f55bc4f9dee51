package com.zenlelia.worldbuddy.view.minePage.issuePage;

import static com.zenlelia.worldbuddy.Screens.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    private static void assertReturned(Activity activity, int code, String key, String text) {
        assertTrue(activity.isFinishing());
        assertEquals(code, shadowOf(activity).getResultCode());
        assertEquals(text, shadowOf(activity).getResultIntent().getStringExtra(key));
    }

    @Test
    public void buReturnsTheTextUnderR_arrive() {
        assertReturned(save(IssueBuActivity.class, R.id.et_bu, R.id.tv_bu_save, "芝加哥"), 7, "r_arrive", "芝加哥");
    }

    @Test
    public void goReturnsTheTextUnderR_setout() {
        assertReturned(save(IssueGoActivity.class, R.id.et_go, R.id.tv_go_save, "上海"), 6, "r_setout", "上海");
    }

    @Test
    public void numReturnsTheTextUnderR_flight() {
        assertReturned(save(IssueNumActivity.class, R.id.et_num, R.id.tv_num_save, "UA858"), 8, "r_flight", "UA858");
    }

    @Test
    public void schoolReturnsTheTextUnderR_school() {
        assertReturned(save(IssueSchoolActivity.class, R.id.et_school, R.id.tv_school_save, "UCLA"), 9, "r_school", "UCLA");
    }

    @Test
    public void anEmptyFieldKeepsTheScreenOpenWithAPrompt() {
        Activity activity = save(IssueBuActivity.class, R.id.et_bu, R.id.tv_bu_save, "");
        assertFalse(activity.isFinishing());
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
    }
}
