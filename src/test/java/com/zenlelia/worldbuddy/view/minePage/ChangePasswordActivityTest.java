package com.zenlelia.worldbuddy.view.minePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Changing the password: all three fields are needed and the new one must be typed twice alike. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    private static Activity submit(String old, String fresh, String again) {
        Activity activity = Screens.start(ChangePasswordActivity.class);
        ((EditText) activity.findViewById(R.id.et_old_pw)).setText(old);
        ((EditText) activity.findViewById(R.id.et_new_pw)).setText(fresh);
        ((EditText) activity.findViewById(R.id.et_two_pw)).setText(again);
        activity.findViewById(R.id.bt_change_pwd).performClick();
        return activity;
    }

    @Test
    public void anEmptyFieldIsRefused() {
        Activity activity = submit("old123", "", "new456");
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aConfirmationThatDiffersIsRefused() {
        Activity activity = submit("old123", "new456", "New456");
        assertEquals("确认输入密码与新密码不一致！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anUnreachableServerKeepsTheScreenAndTheLogin() throws Exception {
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "T1");
        Activity activity = submit("old123", "new456", "new456");
        Offline.settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("T1", CacheUtils.getString(activity, "token"));
    }

    @Test
    public void backCloses() {
        Activity activity = Screens.start(ChangePasswordActivity.class);
        activity.findViewById(R.id.iv_me_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
