/*
 * Tests CouponsRuleActivity, started with no extras. Once the server answers, the rules text view
 * holds one numbered rule per line. With the backend stopped, the same view holds a load-failure
 * message instead.
 */
package com.zenlelia.worldbuddy.view.minePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The coupon rules (opened from the coupon screen, with no extras), one a line from the server; a
 * server that is down is said in place of the rules.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponsRuleActivityTest {

    /**
     * The second test stops this rule's backend before the screen starts.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theRulesShowOneALine() throws Exception {
        CouponsRuleActivity activity = Screens.start(CouponsRuleActivity.class);
        TextView rules = activity.findViewById(R.id.tv_coupons_rule_content);
        // The wait ends when the text begins with the first numbered rule, meaning the server's
        // rules have been written into the view.
        assertTrue(Screens.waitFor(() -> rules.getText().toString().startsWith("1. "), 10000));
        // The rules are joined with newlines: four come back, and the second one is compared in
        // full.
        String[] lines = rules.getText().toString().split("\n");
        assertEquals(4, lines.length);
        assertEquals("2. 优惠券须在有效期内使用，过期自动失效，不予补发。", lines[1]);
    }

    @Test
    public void anUnreachableServerIsReportedInPlaceOfTheRules() throws Exception {
        // The server is stopped before the screen starts, so its only request for the rules has
        // nothing to reach.
        server.stopServer();
        CouponsRuleActivity activity = Screens.start(CouponsRuleActivity.class);
        TextView rules = activity.findViewById(R.id.tv_coupons_rule_content);
        Offline.settle();
        // The failure message takes the place of the rules in the same text view rather than
        // appearing in a toast.
        assertEquals("加载失败，请检查网络后重试", rules.getText().toString());
    }

    @Test
    public void backCloses() {
        CouponsRuleActivity activity = Screens.start(CouponsRuleActivity.class);
        activity.findViewById(R.id.iv_coupons_rule_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
