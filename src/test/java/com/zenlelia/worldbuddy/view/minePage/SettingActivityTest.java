/*
 * Tests for SettingActivity, started alone or from the mine tab, with sign-in state written
 * through CacheUtils. Sign-out confirms in an alert, empties the token and finishes with result
 * code 12, after which a resumed mine tab shows the guest label. Cache clearing reports the size
 * in KB. It deletes files in the cache directory and drops "temp_draft" from the properties file
 * under the app's "config" directory while keeping other keys. A result code of 11 from the
 * password screen is passed on and closes settings.
 */
package com.zenlelia.worldbuddy.view.minePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileInputStream;
import java.util.Properties;

/** Settings: sign out, clear the cache, change the password, feedback and about. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Writes the token and u_id that the cancel test checks are still there afterwards.
     */
    private static void signIn() {
        CacheUtils.putString(app(), "token", "tok-1");
        CacheUtils.putString(app(), "u_id", "7");
    }

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aMemberSignsOutInSettingsAndTheMineTabShowsTheGuestAgain() throws Exception {
        // Signs in as u_id 1, whose name the mine tab then loads from the server.
        CacheUtils.putString(app(), "token", "tk-1-7f3a9c");
        CacheUtils.putString(app(), "u_id", "1");
        CacheUtils.putString(app(), "u_type", "1");
        CacheUtils.putBoolean(app(), "isLogin", true);
        // Keeps the controller so the same MainActivity can be paused and resumed after sign-out.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.rb_main_mine).performClick();
        Screens.idle();
        TextView name = main.get().findViewById(R.id.id_item_recommend_info);
        assertTrue(Screens.waitFor(() -> "伦敦小王".contentEquals(name.getText()), 10000));
        main.get().findViewById(R.id.ll_item_setting).performClick();

        // Settings is started for a result from the mine tab, which is how its result code reaches
        // MainActivity.
        SettingActivity a = Screens.start(SettingActivity.class, shadowOf(main.get()).getNextStartedActivityForResult().intent);
        a.findViewById(R.id.rtn_back).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你确定要退出当前账号吗？", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // Confirming sign-out leaves result code 12, a finishing screen and an empty token.
        assertEquals(12, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        assertEquals("", CacheUtils.getString(a, "token"));

        // The resume is what makes the tab read the login state again and switch to the guest
        // label.
        main.pause().resume();
        assertEquals("游客请登录", name.getText().toString());
    }

    @Test
    public void cancellingSignOutKeepsTheAccount() {
        signIn();
        SettingActivity a = Screens.start(SettingActivity.class);
        a.findViewById(R.id.rtn_back).performClick();
        // In this alert the neutral button is the cancel choice; the token stays and the screen
        // stays open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Screens.idle();
        assertEquals("tok-1", CacheUtils.getString(a, "token"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void theCacheSizeIsShownAndClearingEmptiesIt() throws Exception {
        File cached = new File(app().getCacheDir(), "page.json");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // Writes 5000 bytes so the size label is above zero.
            out.write(new byte[5000]);
        }
        // The settings file holds two keys, so the test can tell that clearing removes temp_draft
        // but not keep_me.
        File config = new File(app().getDir("config", Context.MODE_PRIVATE), "config");
        Properties props = new Properties();
        props.setProperty("temp_draft", "x");
        props.setProperty("keep_me", "y");
        try (FileOutputStream out = new FileOutputStream(config)) {
            props.store(out, null);
        }

        SettingActivity a = Screens.start(SettingActivity.class);
        TextView size = a.findViewById(R.id.tv_coupons);
        assertTrue(size.getText().toString().endsWith("KB"));
        // The label is a KB figure that is not zero while the 5000-byte file exists.
        assertNotEquals("0KB", size.getText().toString());

        a.findViewById(R.id.ll_clear_cache).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否清空缓存?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();

        // The toast can arrive after the click returns, so the test waits up to 10 s before
        // checking the label and files.
        assertTrue(Screens.waitFor(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("0KB", size.getText().toString());
        assertFalse(cached.exists());
        Properties left = new Properties();
        try (FileInputStream in = new FileInputStream(config)) {
            left.load(in);
        }
        assertFalse(left.containsKey("temp_draft"));
        assertEquals("y", left.getProperty("keep_me"));
    }

    @Test
    public void declinedClearingKeepsTheCache() throws Exception {
        File cached = new File(app().getCacheDir(), "page.json");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[5000]);
        }
        SettingActivity a = Screens.start(SettingActivity.class);
        a.findViewById(R.id.ll_clear_cache).performClick();
        // The negative button declines; nothing may be deleted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        // A short wait gives any stray deletion time to run, so the check that follows would catch
        // it.
        Screens.waitFor(cached::exists, 300);
        assertTrue(cached.exists());
    }

    @Test
    public void aChangedPasswordIsPassedOnAndClosesSettings() {
        SettingActivity a = Screens.start(SettingActivity.class);
        a.findViewById(R.id.ll_modify_password).performClick();
        Intent toChange = shadowOf(a).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), toChange.getComponent().getClassName());

        // Result code 0 is ignored and settings stays open; code 11 is set as settings' own result
        // and finishes it.
        shadowOf(a).receiveResult(toChange, 0, null);
        assertFalse(a.isFinishing());
        shadowOf(a).receiveResult(toChange, 11, null);
        assertEquals(11, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void feedbackAboutAndBack() {
        SettingActivity a = Screens.start(SettingActivity.class);
        a.findViewById(R.id.ll_feedback).performClick();
        assertEquals(FeedBackActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.ll_about_us).performClick();
        assertEquals(AboutUsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The about entry's version label ends with "1.0".
        assertTrue(((TextView) a.findViewById(R.id.tv_app_version)).getText().toString().endsWith("1.0"));
        a.findViewById(R.id.iv_set_back).performClick();
        assertTrue(a.isFinishing());
    }
}
