/*
 * Drives the feedback and coupon-code screens under Robolectric against the BackendRule server,
 * each test starting its own screen. Feedback is typed and committed through Screens.save, then
 * checked three ways: the toast, the screen finishing, and the row the server stored. Empty
 * feedback and feedback that cannot be sent must both leave the screen open. The coupon-code
 * screen is checked only for its back button.
 */
package com.zenlelia.worldbuddy.view.minePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The two one-field forms of the mine page that post to the server: feedback and coupon code. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackAndConvertTest {

    /**
     * JUnit builds a new test instance for every test, so each test gets its own rule and server.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aMembersFeedbackIsStoredUnderTheirName() throws Exception {
        // The cached token is what ties the post to a member: the stored row's u_id must be 1, the
        // member this token belongs to on the server.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "tk-1-7f3a9c");
        Activity activity = Screens.save(FeedBackActivity.class, R.id.ed_opinion, R.id.bt_commit, "希望增加更多城市的接机");
        // Finishing is the success signal, so the test polls for it within a bounded wait instead
        // of asserting at once.
        assertTrue(Screens.waitFor(activity::isFinishing, 10000));
        assertEquals("提交反馈成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> sent = server.backend().row("feedback", "content", "希望增加更多城市的接机");
        assertEquals("1", String.valueOf(sent.get("u_id")));
    }

    @Test
    public void emptyFeedbackIsRefused() {
        Activity activity = Screens.start(FeedBackActivity.class);
        // Clicking commit with the field untouched hits the empty check, which answers before any
        // request is made.
        activity.findViewById(R.id.bt_commit).performClick();
        assertEquals("请输入内容,不可为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void feedbackThatCannotBeSentStaysOnScreenToTryAgain() throws Exception {
        // Stopping the server before the screen starts makes the commit fail.
        server.stopServer();
        Activity activity = Screens.start(FeedBackActivity.class);
        EditText opinion = (EditText) activity.findViewById(R.id.ed_opinion);
        opinion.setText("希望增加更多城市");
        activity.findViewById(R.id.bt_commit).performClick();
        Offline.settle();
        // A failed send shows no toast, and the typed text stays in the field so the user can
        // resend it.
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
    public void convertBackCloses() {
        Activity activity = Screens.start(ConvertActivity.class);
        activity.findViewById(R.id.iv_code_bac).performClick();
        assertTrue(activity.isFinishing());
    }
}
