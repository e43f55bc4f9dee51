/*
 * Exercises the phone-binding screen that follows a third-party sign-in, against a BackendRule
 * server. The full path starts on the register screen with a third-party account given through a
 * system property. It then follows the hand-off to the bind screen with the new user's id, types
 * the SMS code the server stored and checks the bound phone. The other tests open the bind screen
 * directly through open and check its local rules: which numbers may ask for a code, what binding
 * needs, the area code choice, and a refusal from the server. The property is cleared after each
 * test so no later test sees the account.
 */
package com.zenlelia.worldbuddy.view.homepage;

import static com.zenlelia.worldbuddy.Screens.toastOnTap;
import static com.zenlelia.worldbuddy.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.minePage.FreeRegistActivity;
import com.zenlelia.worldbuddy.view.minePage.QuHaoActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Binding a phone number to an account made by a third-party sign-in: number and code are checked first. */
@RunWith(RobolectricTestRunner.class)
public class TripartiteBindTelephoneActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @After
    public void forgetAccount() {
        System.clearProperty("sharesdk.account");
    }

    @Test
    public void aNewWeiboAccountSignsUpOnTheRegisterScreenThenBindsAPhone() throws Exception {
        // The account is colon-separated, and its middle part is the nickname later used to find
        // the user row the sign-up created.
        System.setProperty("sharesdk.account", "wb-3301775:北美小周:http://img.example/zhou.png");
        FreeRegistActivity register = Screens.start(FreeRegistActivity.class);
        ((CheckBox) register.findViewById(R.id.me_wb)).setChecked(true);
        // Checking the Weibo box starts the sign-in. The register screen is expected to finish
        // once the server has made the user.
        assertTrue(Screens.waitFor(register::isFinishing, 10000));
        Intent toBind = shadowOf(register).getNextStartedActivity();
        assertEquals(TripartiteBindTelephoneActivity.class.getName(), toBind.getComponent().getClassName());
        Map<String, Object> user = server.backend().row("users", "u_nickname", "北美小周");
        // The bind screen must receive the new user's id as a string.
        assertEquals(String.valueOf(user.get("u_id")), toBind.getStringExtra("u_id"));

        TripartiteBindTelephoneActivity bind = Screens.start(TripartiteBindTelephoneActivity.class, toBind);
        type(bind, R.id.et_register_phone, "13766668888");
        bind.findViewById(R.id.tv_gain).performClick();
        // The code is read back from the sms_codes table, so the wait ends once the server has
        // stored a code for the number.
        assertTrue(Screens.waitFor(() -> server.backend().row("sms_codes", "phone", "13766668888") != null, 10000));
        type(bind, R.id.et_send, (String) server.backend().row("sms_codes", "phone", "13766668888").get("code"));
        bind.findViewById(R.id.tv_now_register).performClick();
        assertTrue(Screens.waitFor(bind::isFinishing, 10000));
        assertEquals("绑定成功，请登录", ShadowToast.getTextOfLatestToast());
        // The user row read before binding is checked again here, so the bound phone must show in
        // the backend's row.
        assertEquals("13766668888", user.get("u_phone"));
    }

    private static TripartiteBindTelephoneActivity open() {
        return Screens.start(TripartiteBindTelephoneActivity.class,
                new Intent().putExtra("u_id", "17").putExtra("token", "t17"));
    }

    @Test
    public void aPhoneThatAnotherMemberHoldsIsRefusedWithTheServersWord() throws Exception {
        TripartiteBindTelephoneActivity bind = Screens.start(TripartiteBindTelephoneActivity.class,
                new Intent().putExtra("u_id", "3").putExtra("token", "tk-3-e9b512"));
        type(bind, R.id.et_register_phone, "13800000001");
        bind.findViewById(R.id.tv_gain).performClick();
        assertTrue(Screens.waitFor(() -> server.backend().row("sms_codes", "phone", "13800000001") != null, 10000));
        type(bind, R.id.et_send, (String) server.backend().row("sms_codes", "phone", "13800000001").get("code"));
        bind.findViewById(R.id.tv_now_register).performClick();
        // 13800000001 already belongs to another user. The server's message must be shown, the
        // screen must stay open, and user 3 must keep 13800000003.
        assertTrue(Screens.waitFor(() -> "该手机号已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(bind.isFinishing());
        assertEquals("13800000003", server.backend().row("users", "u_id", 3).get("u_phone"));
    }

    @Test
    public void aCodeIsOnlyAskedForAMainlandMobileNumber() {
        TripartiteBindTelephoneActivity activity = open();
        // Each input breaks one rule: empty, 10 digits, 12 digits, a leading 2, a letter. Every
        // one must give the format toast.
        for (String wrong : new String[]{"", "1380000000", "138000000001", "23800000000", "1380000000a"}) {
            type(activity, R.id.et_register_phone, wrong);
            assertEquals(wrong, "电话号码格式不正确", toastOnTap(activity, R.id.tv_gain));
        }
        // the number is kept, trimmed, for the next screens
        type(activity, R.id.et_register_phone, " 1380000 ");
        // The tap stores the trimmed number even though 1380000 is too short; the toast is not
        // checked here.
        toastOnTap(activity, R.id.tv_gain);
        assertEquals("1380000", CacheUtils.getString(RuntimeEnvironment.getApplication(), "userPhone"));
    }

    @Test
    public void typingANumberLightsTheCodeButton() {
        TripartiteBindTelephoneActivity activity = open();
        type(activity, R.id.et_register_phone, "1");
        // A single typed digit turns the code button's text white.
        assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.tv_gain)).getCurrentTextColor());
    }

    @Test
    public void bindingNeedsAWellFormedNumberAndACode() {
        TripartiteBindTelephoneActivity activity = open();
        type(activity, R.id.et_register_phone, "1380000");
        type(activity, R.id.et_send, "1234");
        // The short number is refused before the code is looked at.
        assertEquals("手机号码格式不正确", toastOnTap(activity, R.id.tv_now_register));
        type(activity, R.id.et_register_phone, "13800000000");
        type(activity, R.id.et_send, "");
        // With a well-formed number, an empty code gives its own toast.
        assertEquals("请输入验证码", toastOnTap(activity, R.id.tv_now_register));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theAreaCodeLabelAndItsIconChooseTheAreaCodeShown() {
        TripartiteBindTelephoneActivity activity = open();
        // Both the label and its icon open QuHaoActivity with request code 1. The reply code +852
        // is shown with a space after the plus.
        Screens.choose(activity, R.id.tv_quhao, QuHaoActivity.class, 1, QuHaoActivity.RESULT_AREA_CODE,
                new Intent().putExtra("code", "+852"));
        assertEquals("+ 852", Screens.text(activity, R.id.tv_quhao));
        Screens.choose(activity, R.id.img_quhao, QuHaoActivity.class, 1, QuHaoActivity.RESULT_AREA_CODE,
                new Intent().putExtra("code", "+86"));
        assertEquals("+ 86", Screens.text(activity, R.id.tv_quhao));
    }

    @Test
    public void backCloses() {
        TripartiteBindTelephoneActivity activity = open();
        activity.findViewById(R.id.iv_register_bac).performClick();
        assertTrue(activity.isFinishing());
    }
}
