/*
 * Tests the registration screen field by field, then end to end against the BackendRule server.
 * The server's sms_codes row supplies the texted code, and its users table shows what was stored.
 * The area code is read from the tv_quhao label, set either directly or through the QuHaoActivity
 * result, and decides whether the mainland phone check applies. Third-party sign-in is covered
 * twice: an account the server knows signs in and closes with result 15, while a platform with no
 * app leaves the form. The password checkbox switches the field's mask.
 */
package com.zenlelia.worldbuddy.view.minePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Registration: the phone/code/password form, the area-code picker, showing the password. */
@RunWith(RobolectricTestRunner.class)
public class FreeRegistActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * One test sets sharesdk.account; clearing it after every test keeps that account from
     * reaching the others.
     */
    @After
    public void forgetAccount() {
        System.clearProperty("sharesdk.account");
    }

    /**
     * Fills all three fields; passing an empty string leaves that field empty, so its own check
     * can be reached.
     */
    private static void type(FreeRegistActivity a, String phone, String code, String password) {
        ((EditText) a.findViewById(R.id.et_register_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_send)).setText(code);
        ((EditText) a.findViewById(R.id.et_sing_password)).setText(password);
    }

    /**
     * Starts a fresh screen on every call so that no text from an earlier attempt carries over;
     * the screen must stay open, and the latest toast is returned for comparison.
     */
    private static String registerWith(String phone, String code, String password) {
        FreeRegistActivity a = Screens.start(FreeRegistActivity.class);
        type(a, phone, code, password);
        a.findViewById(R.id.tv_now_register).performClick();
        assertFalse(a.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registerChecksEachFieldInTurn() {
        // The checks run in order: phone format, code present, password present, password length.
        // Here 10 digits fail the phone check, while 5 and 16 characters both fall outside the
        // allowed password length.
        assertEquals("手机号码格式不正确", registerWith("1380013800", "1234", "secret1"));
        assertEquals("请输入验证码", registerWith("13800138000", "", "secret1"));
        assertEquals("请输入密码", registerWith("13800138000", "1234", ""));
        assertEquals("密码长度在6-15位之间", registerWith("13800138000", "1234", "12345"));
        assertEquals("密码长度在6-15位之间", registerWith("13800138000", "1234", "1234567890123456"));
    }

    /** Asks for a code for the phone on the form and gives the code the server texted. */
    private String textedCode(FreeRegistActivity a, String phone) throws Exception {
        ((EditText) a.findViewById(R.id.et_register_phone)).setText(phone);
        a.findViewById(R.id.tv_gain).performClick();
        assertTrue(Screens.waitFor(() -> "发送成功 请稍候".equals(ShadowToast.getTextOfLatestToast()), 10000));
        return (String) server.backend().row("sms_codes", "phone", phone).get("code");
    }

    @Test
    public void aNewPhoneRegistersWithTheTextedCodeAndAPassword() throws Exception {
        FreeRegistActivity a = Screens.start(FreeRegistActivity.class);
        // Java evaluates arguments left to right, so textedCode fills the phone and taps tv_gain
        // first; type then rewrites the phone and adds the code and password.
        type(a, "13955550000", textedCode(a, "13955550000"), "secret88");
        a.findViewById(R.id.tv_now_register).performClick();
        assertTrue(Screens.waitFor(a::isFinishing, 10000));
        assertEquals("注册成功，请去登录界面登录", ShadowToast.getTextOfLatestToast());
        assertEquals("secret88", server.backend().row("users", "u_phone", "13955550000").get("password"));
    }

    @Test
    public void aRegisteredPhoneIsRefusedWithTheServersWord() throws Exception {
        FreeRegistActivity a = Screens.start(FreeRegistActivity.class);
        type(a, "13800000002", textedCode(a, "13800000002"), "secret88");
        a.findViewById(R.id.tv_now_register).performClick();
        // This phone already belongs to a user, so the server's refusal shows as the toast and the
        // stored password stays the seeded one.
        assertTrue(Screens.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(a.isFinishing());
        assertEquals("wb223344", server.backend().row("users", "u_phone", "13800000002").get("password"));
    }

    @Test
    public void aKnownQqAccountWithAPhoneSignsInFromTheRegisterScreen() throws Exception {
        // The property describes an account the server knows; checking me_qq alone, with no button
        // tap, signs in and closes the screen.
        System.setProperty("sharesdk.account", "qq-5F0A77:多伦多陈学姐:http://newapi.service.example/uploads/avatar-3.png");
        FreeRegistActivity a = Screens.start(FreeRegistActivity.class);
        ((CheckBox) a.findViewById(R.id.me_qq)).setChecked(true);
        assertTrue(Screens.waitFor(a::isFinishing, 10000));
        assertEquals(15, shadowOf(a).getResultCode());
        // On success the screen caches the token and u_id of member 3.
        assertEquals("tk-3-e9b512", CacheUtils.getString(a, "token"));
        assertEquals("3", CacheUtils.getString(a, "u_id"));
    }

    @Test
    public void aCodeIsOnlyAskedForAValidChineseNumber() {
        FreeRegistActivity a = Screens.start(FreeRegistActivity.class);
        ((EditText) a.findViewById(R.id.et_register_phone)).setText("12345");
        a.findViewById(R.id.tv_gain).performClick();
        assertEquals("电话号码格式不正确", ShadowToast.getTextOfLatestToast());
        // The typed phone is cached under userPhone even though the number is refused.
        assertEquals("12345", CacheUtils.getString(a, "userPhone"));
    }

    @Test
    public void anotherAreaCodeTakesAnyNumberAndRegistersIt() throws Exception {
        FreeRegistActivity a = Screens.start(FreeRegistActivity.class);
        ((TextView) a.findViewById(R.id.tv_quhao)).setText("+ 852");
        type(a, "61234567", textedCode(a, "61234567"), "secret88");
        a.findViewById(R.id.tv_now_register).performClick();
        assertTrue(Screens.waitFor(a::isFinishing, 10000));
        assertEquals("secret88", server.backend().row("users", "u_phone", "61234567").get("password"));
    }

    @Test
    public void theAreaCodeChosenInThePickerIsShown() {
        FreeRegistActivity a = Screens.start(FreeRegistActivity.class);
        a.findViewById(R.id.img_quhao).performClick();
        Intent toPicker = shadowOf(a).getNextStartedActivity();
        assertEquals(QuHaoActivity.class.getName(), toPicker.getComponent().getClassName());

        shadowOf(a).receiveResult(toPicker, QuHaoActivity.RESULT_AREA_CODE, new Intent().putExtra("code", "+852"));
        assertEquals("+ 852", ((TextView) a.findViewById(R.id.tv_quhao)).getText().toString());

        // Choosing +86 after +852 turns the mainland check back on, so the five-digit number is
        // refused again.
        a.findViewById(R.id.img_quhao).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), QuHaoActivity.RESULT_AREA_CODE, new Intent().putExtra("code", "+86"));
        ((EditText) a.findViewById(R.id.et_register_phone)).setText("12345");
        a.findViewById(R.id.tv_gain).performClick();
        assertEquals("China chosen in the picker checks the number", "电话号码格式不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAreaCodeTextOpensThePickerToo() {
        FreeRegistActivity a = Screens.start(FreeRegistActivity.class);
        a.findViewById(R.id.tv_quhao).performClick();
        assertEquals(QuHaoActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showPasswordTogglesTheMask() {
        FreeRegistActivity a = Screens.start(FreeRegistActivity.class);
        EditText password = a.findViewById(R.id.et_sing_password);
        CheckBox show = a.findViewById(R.id.cbDisplayPassword);
        show.setChecked(true);
        // Checked shows the text plainly; unchecked masks it again.
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        show.setChecked(false);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void theAgreementOpensAndBackCloses() {
        FreeRegistActivity a = Screens.start(FreeRegistActivity.class);
        a.findViewById(R.id.tv_deal).performClick();
        assertEquals(DealActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.iv_register_bac).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aThirdPartySignInWithoutItsAppStaysOnTheForm() throws Exception {
        FreeRegistActivity a = Screens.start(FreeRegistActivity.class);
        CheckBox wx = a.findViewById(R.id.me_wx);
        // With no app for this platform the sign-in gives up: the box unchecks itself after the
        // in-progress toast.
        wx.setChecked(true);
        assertEquals("正在登录中...", ShadowToast.getTextOfLatestToast());
        assertFalse(wx.isChecked());
        // The wait's result is ignored; it is only a short pause before asserting that the screen
        // stayed open and isLogin stayed false.
        Screens.waitFor(() -> !a.isFinishing() && !CacheUtils.getBoolean(a, "isLogin"), 500);
        assertFalse(a.isFinishing());
        assertFalse(CacheUtils.getBoolean(a, "isLogin"));
    }
}
