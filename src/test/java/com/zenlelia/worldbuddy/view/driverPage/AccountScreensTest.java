/*
 * Drives AccountNumberActivity and AccountSayActivity as started screens and reads what they give
 * back through Robolectric's activity shadow. The account screen returns the typed text under
 * "account" with result code 33, refuses an empty field with a toast, and returns nothing on back.
 * The way screen keeps its two check boxes mutually exclusive and, on confirm, returns code 34
 * with the chosen name. The choose helper holds the confirm checks the two way tests share, so
 * they only compare extras.
 */
package com.zenlelia.worldbuddy.view.driverPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The driver wallet's two small screens: the withdrawal account and the withdrawal way. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Test
    public void aTypedAccountIsReturned() {
        Activity activity = Screens.start(AccountNumberActivity.class);
        ((EditText) activity.findViewById(R.id.et_an_name)).setText("driver@example.com");
        activity.findViewById(R.id.tv_an_save).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(33, shadowOf(activity).getResultCode());
        assertEquals("driver@example.com", shadowOf(activity).getResultIntent().getStringExtra("account"));
    }

    @Test
    public void anEmptyAccountKeepsTheScreenOpenWithAPrompt() {
        Activity activity = Screens.start(AccountNumberActivity.class);
        activity.findViewById(R.id.tv_an_save).performClick();

        assertFalse(activity.isFinishing());
        // The toast is compared literally, so any change to the prompt's wording breaks this test.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backLeavesTheAccountScreenWithoutAResult() {
        Activity activity = Screens.start(AccountNumberActivity.class);
        ((EditText) activity.findViewById(R.id.et_an_name)).setText("unsaved");
        activity.findViewById(R.id.iv_an_back).performClick();

        assertTrue(activity.isFinishing());
        // The typed text is dropped: the screen finishes with the default cancelled code and no
        // account.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void theTwoWaysExcludeEachOther() {
        Activity activity = Screens.start(AccountSayActivity.class);
        CheckBox alipay = activity.findViewById(R.id.zhifubao_aas);
        CheckBox wechat = activity.findViewById(R.id.weixin_aas);

        // Checking WeChat must clear Alipay, and checking Alipay again must clear WeChat, so the
        // exclusion is tested in both directions.
        alipay.performClick();
        assertTrue(alipay.isChecked());
        wechat.performClick();
        assertTrue(wechat.isChecked());
        assertFalse(alipay.isChecked());
        alipay.performClick();
        assertTrue(alipay.isChecked());
        assertFalse(wechat.isChecked());
    }

    /** Checks one way, confirms, and gives back the result the wallet reads ("zfb" first, else "wx"). */
    private static Intent choose(int way) {
        Activity activity = Screens.start(AccountSayActivity.class);
        activity.findViewById(way).performClick();
        activity.findViewById(R.id.tv_aas_ok).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(34, shadowOf(activity).getResultCode());
        assertEquals("提现方式选择成功", ShadowToast.getTextOfLatestToast());
        // Returned so each caller checks only the extras for its own way.
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void alipayIsReturnedByItsName() {
        assertEquals("支付宝", choose(R.id.zhifubao_aas).getStringExtra("zfb"));
    }

    @Test
    public void wechatIsReturnedByItsName() {
        Intent result = choose(R.id.weixin_aas);
        // For WeChat, "zfb" must not hold the Alipay name, or a reader that checks "zfb" first
        // would take this choice as Alipay.
        assertNotEquals("支付宝", result.getStringExtra("zfb"));
        assertEquals("微信", result.getStringExtra("wx"));
    }

    @Test
    public void confirmingWithoutAWayKeepsTheScreenOpenWithAPrompt() {
        Activity activity = Screens.start(AccountSayActivity.class);
        // Confirm is pressed with neither box checked.
        activity.findViewById(R.id.tv_aas_ok).performClick();

        assertFalse(activity.isFinishing());
        assertEquals("请选择提现方式", ShadowToast.getTextOfLatestToast());
    }
}
