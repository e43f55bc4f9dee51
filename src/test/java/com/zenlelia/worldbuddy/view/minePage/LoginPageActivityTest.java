package com.zenlelia.worldbuddy.view.minePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.homepage.LoginMessageCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Sign-in by phone and password, the ways to other sign-in screens, and the location request. */
@RunWith(RobolectricTestRunner.class)
public class LoginPageActivityTest {

    private static LoginPageActivity open() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return Screens.start(LoginPageActivity.class);
    }

    private static void signIn(Activity activity, String phone, String password) {
        ((EditText) activity.findViewById(R.id.et_regist_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_regist_yzm)).setText(password);
        activity.findViewById(R.id.tv_my_register).performClick();
    }

    @Test
    public void anEmptyPasswordKeepsTheScreenOpenWithAPrompt() {
        LoginPageActivity activity = open();
        signIn(activity, "13800000000", "");
        assertEquals("用户账号或密码不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPasswordShorterThanSixIsRefused() {
        LoginPageActivity activity = open();
        signIn(activity, "13800000000", "12345");
        assertEquals("密码长度不对", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signingInWhileTheServerIsUnreachableSaysSoAndStaysSignedOut() throws Exception {
        LoginPageActivity activity = open();
        signIn(activity, "13800000000", "secret12");
        assertTrue(Screens.waitFor(() -> "登录失败 请重试".equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertFalse(CacheUtils.getBoolean(activity, "isLogin"));
        assertEquals("", CacheUtils.getString(activity, "token"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theEyeBoxShowsAndHidesThePassword() {
        LoginPageActivity activity = open();
        EditText password = activity.findViewById(R.id.et_regist_yzm);
        CheckBox eye = activity.findViewById(R.id.cbDisplayPassword);
        eye.setChecked(true);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        eye.setChecked(false);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void forgotPasswordOpensThePasswordResetForAnAnswer() {
        LoginPageActivity activity = open();
        activity.findViewById(R.id.tv_login_mima).performClick();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ForgetPassActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(10, next.requestCode);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void registerOpensRegistrationInsteadOfThisScreen() {
        LoginPageActivity activity = open();
        activity.findViewById(R.id.tv_register).performClick();
        assertEquals(FreeRegistActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void codeLoginOpensTheSmsCodeScreenInsteadOfThisScreen() {
        LoginPageActivity activity = open();
        activity.findViewById(R.id.tv_message_code_login).performClick();
        assertEquals(LoginMessageCodeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backCloses() {
        LoginPageActivity activity = open();
        activity.findViewById(R.id.img_finish).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weChatSignInWithoutTheWeChatAppLeavesTheUserSignedOut() throws Exception {
        LoginPageActivity activity = open();
        CheckBox wx = activity.findViewById(R.id.me_wx);
        wx.setChecked(true);
        assertEquals("正在登陆,请稍后...", ShadowToast.getTextOfLatestToast());
        assertFalse(wx.isChecked());
        Screens.waitFor(() -> !CacheUtils.getBoolean(activity, "isLogin") && !activity.isFinishing(), 500);
        assertFalse(CacheUtils.getBoolean(activity, "isLogin"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusingLocationOffersTheSettingsAndCancelCloses() {
        LoginPageActivity activity = Screens.start(LoginPageActivity.class);
        Screens.denyRequestedPermissions(activity);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusingLocationThenOkOpensTheAppSettings() {
        LoginPageActivity activity = Screens.start(LoginPageActivity.class);
        Screens.denyRequestedPermissions(activity);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertFalse(activity.isFinishing());
    }
}
