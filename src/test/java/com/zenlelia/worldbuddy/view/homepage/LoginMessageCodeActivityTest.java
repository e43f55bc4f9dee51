package com.zenlelia.worldbuddy.view.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.minePage.QuHaoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sign-in with a phone number and an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginMessageCodeActivityTest {

    private static LoginMessageCodeActivity signInWith(String phone, String code) {
        LoginMessageCodeActivity a = Screens.start(LoginMessageCodeActivity.class);
        ((EditText) a.findViewById(R.id.et_regist_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_regist_yzm)).setText(code);
        a.findViewById(R.id.tv_my_register).performClick();
        return a;
    }

    @Test
    public void anEmptyNumberOrCodeIsRefused() {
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
        CacheUtils.putBoolean(org.robolectric.RuntimeEnvironment.getApplication(), "isLogin", true);
        LoginMessageCodeActivity a = signInWith("13800138000", "123456");
        assertTrue(Screens.waitFor(() -> "登录失败 请重试".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(CacheUtils.getBoolean(a, "isLogin"));
        assertFalse(a.isFinishing());
        assertEquals("", CacheUtils.getString(a, "token"));
    }

    @Test
    public void aCodeIsOnlyAskedForAValidChineseNumber() {
        LoginMessageCodeActivity a = Screens.start(LoginMessageCodeActivity.class);
        ((EditText) a.findViewById(R.id.et_regist_phone)).setText("2345");
        a.findViewById(R.id.tv_gain).performClick();
        assertEquals("电话号码格式不正确", ShadowToast.getTextOfLatestToast());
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

    @Test
    public void theAreaCodeFromThePickerIsShown() {
        LoginMessageCodeActivity a = Screens.start(LoginMessageCodeActivity.class);
        a.findViewById(R.id.img_quhao).performClick();
        Intent toPicker = shadowOf(a).getNextStartedActivity();
        assertEquals(QuHaoActivity.class.getName(), toPicker.getComponent().getClassName());
        shadowOf(a).receiveResult(toPicker, QuHaoActivity.RESULT_AREA_CODE, new Intent().putExtra("code", "+44"));
        assertEquals("+ 44", ((TextView) a.findViewById(R.id.tv_quhao)).getText().toString());
    }

    @Test
    public void aThirdPartySignInWithoutItsAppStaysOnTheScreen() throws Exception {
        LoginMessageCodeActivity a = Screens.start(LoginMessageCodeActivity.class);
        CheckBox qq = a.findViewById(R.id.me_qq);
        qq.setChecked(true);
        assertEquals("正在登陆,请稍后...", ShadowToast.getTextOfLatestToast());
        assertFalse(qq.isChecked());
        Screens.waitFor(() -> !a.isFinishing() && "".equals(CacheUtils.getString(a, "u_id")), 500);
        assertFalse(a.isFinishing());
        assertEquals("", CacheUtils.getString(a, "u_id"));
    }

    @Test
    public void closeLeavesTheScreen() {
        LoginMessageCodeActivity a = Screens.start(LoginMessageCodeActivity.class);
        a.findViewById(R.id.img_finish).performClick();
        assertTrue(a.isFinishing());
    }
}
