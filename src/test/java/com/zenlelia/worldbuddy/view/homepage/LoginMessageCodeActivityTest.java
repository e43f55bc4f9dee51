/*
 * Robolectric tests for the SMS sign-in screen, run against BackendRule's server. Codes are
 * requested through tv_gain and read back from the server's "sms_codes" row. A sign-in succeeds
 * when Screens.signedIn holds and CacheUtils holds the u_id and token from the user's row.
 * Third-party sign-in reads its account from the "sharesdk.account" system property; forgetAccount
 * clears that property after every test. Other tests cover empty or short input, an unreachable
 * server, phone number checks tied to the shown area code, and picking an area code through the
 * list screen with pickAreaCode.
 */
package com.zenlelia.worldbuddy.view.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.minePage.QuHaoActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Sign-in with a phone number and an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginMessageCodeActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @After
    public void forgetAccount() {
        // The property is global to the JVM, so it would otherwise carry a third-party account
        // into later tests.
        System.clearProperty("sharesdk.account");
    }

    /** Asks for a code for the phone on the screen and gives the code the server texted. */
    private String textedCode(LoginMessageCodeActivity a, String phone) throws Exception {
        ((EditText) a.findViewById(R.id.et_regist_phone)).setText(phone);
        // Requesting a code makes the server store it, and the toast shows that the request
        // completed.
        a.findViewById(R.id.tv_gain).performClick();
        assertTrue(Screens.waitFor(() -> "发送成功 请稍候".equals(ShadowToast.getTextOfLatestToast()), 10000));
        return (String) server.backend().row("sms_codes", "phone", phone).get("code");
    }

    @Test
    public void aNewPhoneSignsInWithTheTextedCodeAndBecomesAMember() throws Exception {
        LoginMessageCodeActivity a = Screens.start(LoginMessageCodeActivity.class);
        ((EditText) a.findViewById(R.id.et_regist_yzm)).setText(textedCode(a, "13912345678"));
        a.findViewById(R.id.tv_my_register).performClick();
        assertTrue(Screens.signedIn(a));
        // A phone with no account creates a user, and the screen then opens the first-login
        // details.
        assertEquals(FirstLoginMessageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Map<String, Object> user = server.backend().row("users", "u_phone", "13912345678");
        assertEquals(String.valueOf(user.get("u_id")), CacheUtils.getString(a, "u_id"));
        assertEquals(user.get("token"), CacheUtils.getString(a, "token"));
    }

    @Test
    public void aWrongCodeIsRefusedAndLeavesTheUserSignedOut() throws Exception {
        LoginMessageCodeActivity a = Screens.start(LoginMessageCodeActivity.class);
        String code = textedCode(a, "13800000002");
        ((EditText) a.findViewById(R.id.et_regist_yzm)).setText(String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        a.findViewById(R.id.tv_my_register).performClick();
        assertTrue(Screens.waitFor(() -> "登陆不成功,请确认账号密码".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // isLogin stays false, which shows the refused code left no signed-in state in the cache.
        assertFalse(CacheUtils.getBoolean(a, "isLogin"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void aNewQqAccountBecomesAMemberAndSignsIn() throws Exception {
        // The property supplies the third-party account's id, nickname and avatar, separated by
        // colons.
        System.setProperty("sharesdk.account", "qq-9D31E0:Amy:http://img.example/amy.png");
        LoginMessageCodeActivity a = Screens.start(LoginMessageCodeActivity.class);
        ((CheckBox) a.findViewById(R.id.me_qq)).setChecked(true);
        assertTrue(Screens.waitFor(a::isFinishing, 10000));
        Map<String, Object> user = server.backend().row("users", "u_nickname", "Amy");
        // An account made this way has no phone number; it is found by nickname instead.
        assertEquals(null, user.get("u_phone"));
        assertEquals(String.valueOf(user.get("u_id")), CacheUtils.getString(a, "u_id"));
        assertEquals(user.get("token"), CacheUtils.getString(a, "token"));
        assertEquals(14, shadowOf(a).getResultCode());
    }

    /**
     * Types both fields and presses sign in without waiting, so only checks made before any server
     * call show at once.
     */
    private static LoginMessageCodeActivity signInWith(String phone, String code) {
        LoginMessageCodeActivity a = Screens.start(LoginMessageCodeActivity.class);
        ((EditText) a.findViewById(R.id.et_regist_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_regist_yzm)).setText(code);
        a.findViewById(R.id.tv_my_register).performClick();
        return a;
    }

    @Test
    public void anEmptyNumberOrCodeIsRefused() {
        // The empty check comes before the length check, so either empty field gets the same
        // toast.
        signInWith("", "123456");
        assertEquals("用户账号或密码不能为空！", ShadowToast.getTextOfLatestToast());
        LoginMessageCodeActivity a = signInWith("13800138000", "");
        assertEquals("用户账号或密码不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void theCodeMustHaveSixDigits() {
        signInWith("13800138000", "12345");
        assertEquals("密码长度不对", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnreachableServerLeavesTheUserSignedOut() throws Exception {
        // With the server stopped, the sign-in request fails. isLogin is preset to true so the
        // assertion shows that the failure clears it.
        server.stopServer();
        CacheUtils.putBoolean(org.robolectric.RuntimeEnvironment.getApplication(), "isLogin", true);
        LoginMessageCodeActivity a = signInWith("13800138000", "123456");
        assertTrue(Screens.waitFor(() -> "登录失败 请重试".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(CacheUtils.getBoolean(a, "isLogin"));
        assertFalse(a.isFinishing());
        // An empty string is what CacheUtils returns here once no token is stored.
        assertEquals("", CacheUtils.getString(a, "token"));
    }

    @Test
    public void aCodeIsOnlyAskedForAValidChineseNumber() {
        LoginMessageCodeActivity a = Screens.start(LoginMessageCodeActivity.class);
        ((EditText) a.findViewById(R.id.et_regist_phone)).setText("2345");
        a.findViewById(R.id.tv_gain).performClick();
        assertEquals("电话号码格式不正确", ShadowToast.getTextOfLatestToast());
        // With the default area code, "2345" is refused, yet the typed number is still cached
        // under "userPhone".
        assertEquals("2345", CacheUtils.getString(a, "userPhone"));
    }

    @Test
    public void anotherAreaCodeTakesAnyNumber() {
        LoginMessageCodeActivity a = Screens.start(LoginMessageCodeActivity.class);
        ((TextView) a.findViewById(R.id.tv_quhao)).setText("+ 44");
        ((EditText) a.findViewById(R.id.et_regist_phone)).setText("2345");
        a.findViewById(R.id.tv_gain).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the area-code list the caller started, as Android would; once the server's areas are listed,
     * searches them for the text, taps the one row left and hands its answer back to the caller.
     */
    public static void pickAreaCode(Activity caller, Intent toPicker, String search) throws InterruptedException {
        // The picker's intent is launched by hand, because Robolectric only records it.
        QuHaoActivity picker = Screens.start(QuHaoActivity.class, toPicker);
        ListView list = picker.findViewById(R.id.lv_quhao);
        // The server's areas arrive asynchronously; more than one row means they are listed.
        assertTrue(Screens.waitFor(() -> list.getCount() > 1, 10000));
        Screens.type(picker, R.id.et_quhao_search, search);
        // The search must leave exactly one row, so the tap picks the intended area.
        assertEquals(1, list.getCount());
        // Builds row 0's view from the adapter and clicks it, which makes the picker set its
        // result and finish.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void theAreaCodePickedFromTheServersListIsShown() throws Exception {
        LoginMessageCodeActivity a = Screens.start(LoginMessageCodeActivity.class);
        a.findViewById(R.id.img_quhao).performClick();
        // The picker is read through getNextStartedActivity, and the same intent is passed to
        // receiveResult so the answer matches the request.
        Intent toPicker = shadowOf(a).getNextStartedActivity();
        assertEquals(QuHaoActivity.class.getName(), toPicker.getComponent().getClassName());
        pickAreaCode(a, toPicker, "英国");
        assertEquals("+ 44", ((TextView) a.findViewById(R.id.tv_quhao)).getText().toString());
    }

    @Test
    public void aThirdPartySignInWithoutItsAppStaysOnTheScreen() throws Exception {
        LoginMessageCodeActivity a = Screens.start(LoginMessageCodeActivity.class);
        CheckBox qq = a.findViewById(R.id.me_qq);
        qq.setChecked(true);
        // With no account configured, the screen shows its waiting toast and then unchecks the box
        // again.
        assertEquals("正在登陆,请稍后...", ShadowToast.getTextOfLatestToast());
        assertFalse(qq.isChecked());
        // The wait only gives 500 ms for any late sign-in to appear; its return value is ignored,
        // and the assertions that follow do the checking.
        Screens.waitFor(() -> !a.isFinishing() && "".equals(CacheUtils.getString(a, "u_id")), 500);
        assertFalse(a.isFinishing());
        assertEquals("", CacheUtils.getString(a, "u_id"));
    }

    @Test
    public void closeLeavesTheScreen() {
        LoginMessageCodeActivity a = Screens.start(LoginMessageCodeActivity.class);
        a.findViewById(R.id.img_finish).performClick();
        // The close icon finishes the screen whatever else has happened.
        assertTrue(a.isFinishing());
    }
}
