/*
 * Runs the password-reset screen against the BackendRule server, using the code the server stored
 * for a phone as the texted code. The main test reads that code from the sms_codes row and sets a
 * new password. It then proves the change through the login screen: the seeded password fails and
 * the new one signs in as member 3. Other tests cover the area-code picker round trip, the local
 * phone and empty-field checks, an unreachable server and a wrong code.
 */
package com.zenlelia.worldbuddy.view.minePage;

import static com.zenlelia.worldbuddy.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Setting a new password with an SMS code: area code, code request, and the three fields. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPassActivityTest {

    /** True once the screen has logged, under its tag "TAG", a line that starts with the text. */
    private static boolean logged(String start) {
        // Scans every entry logged under the tag and stops at the first match; returns false when
        // nothing matching was logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG")) {
            if (item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    @Rule
    public final BackendRule server = new BackendRule();

    /** Asks for a code for the phone on the screen and gives the code the server texted. */
    private String textedCode(Activity activity, String phone) throws Exception {
        type(activity, R.id.et_news_phone, phone);
        activity.findViewById(R.id.tv_gain).performClick();
        // The success toast shows that the server has written the code row, so the row is read
        // only after the toast appears.
        assertTrue(Screens.waitFor(() -> "发送成功 请稍候".equals(ShadowToast.getTextOfLatestToast()), 10000));
        return (String) server.backend().row("sms_codes", "phone", phone).get("code");
    }

    /**
     * Returns right after the tap without waiting; callers wait on the toast or on
     * Screens.signedIn themselves.
     */
    private static LoginPageActivity signIn(String phone, String password) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LoginPageActivity login = Screens.start(LoginPageActivity.class);
        type(login, R.id.et_regist_phone, phone);
        type(login, R.id.et_regist_yzm, password);
        login.findViewById(R.id.tv_my_register).performClick();
        return login;
    }

    @Test
    public void aTextedCodeSetsANewPasswordThatSignsInWhereTheOldOneNoLongerDoes() throws Exception {
        Activity activity = Screens.start(ForgetPassActivity.class);
        // textedCode runs first and fills et_news_phone; its result goes into et_send, and the new
        // password goes into et_regist_phone.
        type(activity, R.id.et_send, textedCode(activity, "13800000003"));
        type(activity, R.id.et_regist_phone, "newpass66");
        activity.findViewById(R.id.tv_again).performClick();
        assertTrue(Screens.waitFor(activity::isFinishing, 10000));
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        // 13 is the result code the screen must hand back on success.
        assertEquals(13, shadowOf(activity).getResultCode());

        // The seeded password for this phone must now be refused, which shows as the login-failure
        // toast.
        signIn("13800000003", "wb556677");
        assertTrue(Screens.waitFor(() -> "登陆不成功,请确认账号密码".equals(ShadowToast.getTextOfLatestToast()), 10000));
        LoginPageActivity login = signIn("13800000003", "newpass66");
        assertTrue(Screens.signedIn(login));
        assertEquals("3", CacheUtils.getString(login, "u_id"));
    }

    @Test
    public void theChosenAreaCodeShows() {
        Activity activity = Screens.start(ForgetPassActivity.class);
        // Both the label and the arrow image must open the picker with request code 1; the
        // returned "+1" is shown with a space after the plus, as "+ 1".
        for (int view : new int[]{R.id.tv_quhao, R.id.img_quhao}) {
            activity.findViewById(view).performClick();
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(QuHaoActivity.class.getName(), started.intent.getComponent().getClassName());
            assertEquals(1, started.requestCode);
            shadowOf(activity).receiveResult(started.intent, QuHaoActivity.RESULT_AREA_CODE,
                    new Intent().putExtra("code", "+1"));
            assertEquals("+ 1", ((TextView) activity.findViewById(R.id.tv_quhao)).getText().toString());
        }
    }

    @Test
    public void aMalformedChineseNumberGetsNoCode() {
        Activity activity = Screens.start(ForgetPassActivity.class);
        // Ten digits starting with 2 fail the phone format check before anything is sent.
        type(activity, R.id.et_news_phone, "2381234567");
        activity.findViewById(R.id.tv_gain).performClick();
        assertEquals("电话号码格式不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWellFormedNumberAsksForACodeAndAnUnreachableServerStartsNoCountdown() throws Exception {
        server.stopServer();
        Activity activity = Screens.start(ForgetPassActivity.class);
        type(activity, R.id.et_news_phone, "13812345678");
        activity.findViewById(R.id.tv_gain).performClick();
        // The wait's result is ignored; it only gives the failed request time to log. No toast and
        // a still-enabled tv_gain mean no countdown started.
        Screens.waitFor(() -> logged("不成功=="), 5000);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.tv_gain).isEnabled());
    }

    @Test
    public void anEmptyFieldIsRefused() {
        Activity activity = Screens.start(ForgetPassActivity.class);
        // The code field et_send stays empty, so the empty-field check fires before any request.
        type(activity, R.id.et_news_phone, "13812345678");
        type(activity, R.id.et_regist_phone, "newPass1");
        activity.findViewById(R.id.tv_again).performClick();
        assertEquals("输入内容不可以为空！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongCodeChangesNothing() throws Exception {
        Activity activity = Screens.start(ForgetPassActivity.class);
        String code = textedCode(activity, "13800000003");
        // Adding one and wrapping to six digits keeps the code well-formed but always wrong:
        // 123456 becomes 123457, and 999999 becomes 000000.
        type(activity, R.id.et_send, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        type(activity, R.id.et_regist_phone, "newpass66");
        activity.findViewById(R.id.tv_again).performClick();
        assertTrue(Screens.waitFor(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(activity.isFinishing());
        // Member 3 still has the seeded password.
        assertEquals("wb556677", server.backend().row("users", "u_id", 3).get("password"));
    }

    @Test
    public void backCloses() {
        Activity activity = Screens.start(ForgetPassActivity.class);
        activity.findViewById(R.id.iv_find_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
