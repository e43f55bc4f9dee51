package com.zenlelia.worldbuddy.view.personDetailsPage;

import static com.zenlelia.worldbuddy.Screens.text;
import static com.zenlelia.worldbuddy.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.view.minePage.QuHaoActivity;
import com.zenlelia.worldbuddy.view.newpersonDetailsPage.NewCallNumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Changing the phone number, on both of its screens (the old profile's CallNumActivity and the new
 * profile's NewCallNumActivity, which share their layout and rules): area codes are picked for the
 * old and the new number, a code is requested for a well-formed number only, and saving needs the
 * numbers, the code and a code request first.
 */
@RunWith(RobolectricTestRunner.class)
public class CallNumPagesTest {

    private static final Class<?>[] SCREENS = {CallNumActivity.class, NewCallNumActivity.class};

    @SuppressWarnings("unchecked")
    private static Activity open(Class<?> screen) {
        return Screens.start((Class<? extends Activity>) screen);
    }

    /** Taps the view, checks it opened the area-code list with the request code, answers with code. */
    private static void pickAreaCode(Activity activity, int view, int requestCode, String code) {
        activity.findViewById(view).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(QuHaoActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, QuHaoActivity.RESULT_AREA_CODE,
                new Intent().putExtra("code", code));
    }

    /** How many failed code requests the screens have logged (their Volley error listener's line). */
    private static long failedCodeRequests() {
        return ShadowLog.getLogsForTag("TAG").stream().filter(item -> item.msg.startsWith("不成功==")).count();
    }

    @Test
    public void theChosenAreaCodesShowForTheOldAndTheNewNumber() {
        for (Class<?> screen : SCREENS) {
            Activity activity = open(screen);
            pickAreaCode(activity, R.id.tv_quhao, 1, "+1");
            pickAreaCode(activity, R.id.tv_hao, 2, "+44");
            assertEquals(screen.getSimpleName(), "+ 1", text(activity, R.id.tv_quhao));
            assertEquals(screen.getSimpleName(), "+ 44", text(activity, R.id.tv_hao));
            pickAreaCode(activity, R.id.img_quhao, 1, "+852");
            pickAreaCode(activity, R.id.img_hao, 2, "+61");
            assertEquals(screen.getSimpleName(), "+ 852", text(activity, R.id.tv_quhao));
            assertEquals(screen.getSimpleName(), "+ 61", text(activity, R.id.tv_hao));
        }
    }

    @Test
    public void aCancelledAreaCodeChoiceChangesNothing() {
        for (Class<?> screen : SCREENS) {
            Activity activity = open(screen);
            activity.findViewById(R.id.tv_quhao).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null);
            assertEquals(screen.getSimpleName(), "", text(activity, R.id.tv_quhao));
        }
    }

    @Test
    public void aMalformedNumberGetsNoCode() {
        for (Class<?> screen : SCREENS) {
            ShadowToast.reset();
            Activity activity = open(screen);
            type(activity, R.id.ed_num_phone, "1234");
            activity.findViewById(R.id.tv_code_num).performClick();
            assertEquals(screen.getSimpleName(), "电话号码格式不正确", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aWellFormedNumberAsksForACodeAndAnUnreachableServerStartsNoCountdown() throws Exception {
        for (Class<?> screen : SCREENS) {
            ShadowToast.reset();
            Activity activity = open(screen);
            type(activity, R.id.ed_num_phone, "13812345678");
            long failedBefore = failedCodeRequests();
            activity.findViewById(R.id.tv_code_num).performClick();
            Screens.waitFor(() -> failedCodeRequests() > failedBefore, 5000);
            assertNull(screen.getSimpleName(), ShadowToast.getTextOfLatestToast());
            assertTrue(activity.findViewById(R.id.tv_code_num).isEnabled());
            assertEquals("", text(activity, R.id.tv_code_num));
        }
    }

    @Test
    public void savingBeforeACodeWasRequestedIsRefused() {
        for (Class<?> screen : SCREENS) {
            ShadowToast.reset();
            Activity activity = open(screen);
            type(activity, R.id.ed_num_phone, "13812345678");
            type(activity, R.id.ed_code_newNum, "13912345678");
            type(activity, R.id.ed_new_num, "123456");
            activity.findViewById(R.id.tv_save_num).performClick();
            assertEquals(screen.getSimpleName(), "手机号和验证码输入不能为空！", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void savingWithAMalformedNumberIsRefused() {
        for (Class<?> screen : SCREENS) {
            ShadowToast.reset();
            Activity activity = open(screen);
            type(activity, R.id.ed_num_phone, "13812345678");
            activity.findViewById(R.id.tv_code_num).performClick();
            type(activity, R.id.ed_code_newNum, "23912345678");
            type(activity, R.id.ed_new_num, "123456");
            activity.findViewById(R.id.tv_save_num).performClick();
            assertEquals(screen.getSimpleName(), "原手机号格式不正确", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void backCloses() {
        for (Class<?> screen : SCREENS) {
            Activity activity = open(screen);
            activity.findViewById(R.id.iv_back_num).performClick();
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }
}
