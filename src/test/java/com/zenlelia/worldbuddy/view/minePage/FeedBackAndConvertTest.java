package com.zenlelia.worldbuddy.view.minePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The two one-field forms of the mine page that post to the server: feedback and coupon code. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackAndConvertTest {

    @Test
    public void emptyFeedbackIsRefused() {
        Activity activity = Screens.start(FeedBackActivity.class);
        activity.findViewById(R.id.bt_commit).performClick();
        assertEquals("请输入内容,不可为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void feedbackThatCannotBeSentStaysOnScreenToTryAgain() throws Exception {
        Activity activity = Screens.start(FeedBackActivity.class);
        EditText opinion = (EditText) activity.findViewById(R.id.ed_opinion);
        opinion.setText("希望增加更多城市");
        activity.findViewById(R.id.bt_commit).performClick();
        Offline.settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("希望增加更多城市", opinion.getText().toString());
    }

    @Test
    public void feedbackBackCloses() {
        Activity activity = Screens.start(FeedBackActivity.class);
        activity.findViewById(R.id.iv_me_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void redeemingACodeClosesTheScreen() {
        Activity activity = Screens.start(ConvertActivity.class);
        ((EditText) activity.findViewById(R.id.et_input)).setText("ABC123");
        activity.findViewById(R.id.tv_convert).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void convertBackCloses() {
        Activity activity = Screens.start(ConvertActivity.class);
        activity.findViewById(R.id.iv_code_bac).performClick();
        assertTrue(activity.isFinishing());
    }
}
