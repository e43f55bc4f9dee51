package com.zenlelia.worldbuddy.view.minePage;

import static com.zenlelia.worldbuddy.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Setting a new password with an SMS code: area code, code request, and the three fields. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPassActivityTest {

    /** True once the screen has logged, under its tag "TAG", a line that starts with the text. */
    private static boolean logged(String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG")) {
            if (item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theChosenAreaCodeShows() {
        Activity activity = Screens.start(ForgetPassActivity.class);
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
        type(activity, R.id.et_news_phone, "2381234567");
        activity.findViewById(R.id.tv_gain).performClick();
        assertEquals("电话号码格式不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWellFormedNumberAsksForACodeAndAnUnreachableServerStartsNoCountdown() throws Exception {
        Activity activity = Screens.start(ForgetPassActivity.class);
        type(activity, R.id.et_news_phone, "13812345678");
        activity.findViewById(R.id.tv_gain).performClick();
        Screens.waitFor(() -> logged("不成功=="), 5000);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.tv_gain).isEnabled());
    }

    @Test
    public void anEmptyFieldIsRefused() {
        Activity activity = Screens.start(ForgetPassActivity.class);
        type(activity, R.id.et_news_phone, "13812345678");
        type(activity, R.id.et_regist_phone, "newPass1");
        activity.findViewById(R.id.tv_again).performClick();
        assertEquals("输入内容不可以为空！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFullFormWithAnUnreachableServerStaysOpen() throws Exception {
        Activity activity = Screens.start(ForgetPassActivity.class);
        type(activity, R.id.et_news_phone, "13812345678");
        type(activity, R.id.et_send, "123456");
        type(activity, R.id.et_regist_phone, "newPass1");
        activity.findViewById(R.id.tv_again).performClick();
        Offline.settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backCloses() {
        Activity activity = Screens.start(ForgetPassActivity.class);
        activity.findViewById(R.id.iv_find_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
