/*
 * Tests for ChangePasswordActivity all go through submit, which fills the old, new and confirm
 * fields of a fresh screen and taps the button. The checks on empty and unequal fields answer
 * during the tap itself, so those tests read the toast at once and need no session. The server
 * paths first store a session for user 3 with signIn, then poll for the outcome, which arrives
 * after the response. They finish by reading user 3's password from the backend's users table.
 */
package com.zenlelia.worldbuddy.view.minePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Changing the password: all three fields are needed and the new one must be typed twice alike. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    /**
     * The backend behind this rule is the one whose users table the server tests read back after
     * submitting.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * Writes the session a login would leave, namely token, user id 3 and the login flag; it must
     * run before submit starts the screen.
     */
    private static void signIn() {
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "tk-3-e9b512");
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_id", "3");
        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
    }

    @Test
    public void theRightOldPasswordChangesItAndSignsOut() throws Exception {
        signIn();
        Activity activity = submit("wb556677", "wb998877", "wb998877");
        // The change is confirmed only after the server answers, so the test waits for the screen
        // to finish instead of checking right after the tap.
        assertTrue(Screens.waitFor(activity::isFinishing, 10000));
        assertEquals("修改成功 请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(11, shadowOf(activity).getResultCode());
        // A successful change signs the user out: the cached token is emptied, while the backend
        // row now holds the new password typed twice.
        assertEquals("", CacheUtils.getString(activity, "token"));
        assertEquals("wb998877", server.backend().row("users", "u_id", 3).get("password"));
    }

    /**
     * Starts a new screen on each call and returns without waiting, so each caller decides whether
     * to read the result at once or poll for it.
     */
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
        // The empty field is the new password; the refusal comes before any request, which is why
        // this test does not sign in.
        Activity activity = submit("old123", "", "new456");
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aConfirmationThatDiffersIsRefused() {
        // The two entries differ only in the case of the first letter, so the comparison of new
        // and confirmation is case-sensitive.
        Activity activity = submit("old123", "new456", "New456");
        assertEquals("确认输入密码与新密码不一致！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aWrongOldPasswordIsRefusedWithTheServersWordAndKeepsTheLogin() throws Exception {
        signIn();
        Activity activity = submit("wb000000", "wb998877", "wb998877");
        // The refusal text comes back from the server, so the test polls for that exact toast
        // instead of reading the latest one right away.
        assertTrue(Screens.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(activity.isFinishing());
        assertEquals("tk-3-e9b512", CacheUtils.getString(activity, "token"));
        // The stored password is still the one the first test gives as the correct old password.
        assertEquals("wb556677", server.backend().row("users", "u_id", 3).get("password"));
    }

    @Test
    public void backCloses() {
        Activity activity = Screens.start(ChangePasswordActivity.class);
        activity.findViewById(R.id.iv_me_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
