package com.zenlelia.worldbuddy.view.homepage;

import static com.zenlelia.worldbuddy.Screens.toastOnTap;
import static com.zenlelia.worldbuddy.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Binding a phone number to an account made by a third-party sign-in: number and code are checked first. */
@RunWith(RobolectricTestRunner.class)
public class TripartiteBindTelephoneActivityTest {

    private static TripartiteBindTelephoneActivity open() {
        return Screens.start(TripartiteBindTelephoneActivity.class,
                new Intent().putExtra("u_id", "17").putExtra("token", "t17"));
    }

    @Test
    public void aCodeIsOnlyAskedForAMainlandMobileNumber() {
        TripartiteBindTelephoneActivity activity = open();
        for (String wrong : new String[]{"", "1380000000", "138000000001", "23800000000", "1380000000a"}) {
            type(activity, R.id.et_register_phone, wrong);
            assertEquals(wrong, "电话号码格式不正确", toastOnTap(activity, R.id.tv_gain));
        }
        // the number is kept, trimmed, for the next screens
        type(activity, R.id.et_register_phone, " 1380000 ");
        toastOnTap(activity, R.id.tv_gain);
        assertEquals("1380000", CacheUtils.getString(RuntimeEnvironment.getApplication(), "userPhone"));
    }

    @Test
    public void typingANumberLightsTheCodeButton() {
        TripartiteBindTelephoneActivity activity = open();
        type(activity, R.id.et_register_phone, "1");
        assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.tv_gain)).getCurrentTextColor());
    }

    @Test
    public void bindingNeedsAWellFormedNumberAndACode() {
        TripartiteBindTelephoneActivity activity = open();
        type(activity, R.id.et_register_phone, "1380000");
        type(activity, R.id.et_send, "1234");
        assertEquals("手机号码格式不正确", toastOnTap(activity, R.id.tv_now_register));
        type(activity, R.id.et_register_phone, "13800000000");
        type(activity, R.id.et_send, "");
        assertEquals("请输入验证码", toastOnTap(activity, R.id.tv_now_register));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backCloses() {
        TripartiteBindTelephoneActivity activity = open();
        activity.findViewById(R.id.iv_register_bac).performClick();
        assertTrue(activity.isFinishing());
    }
}
