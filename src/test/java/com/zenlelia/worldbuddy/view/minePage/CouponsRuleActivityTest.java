package com.zenlelia.worldbuddy.view.minePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The coupon rules (opened from the coupon screen, with no extras). The rules come from the server,
 * which is unreachable here: the failure is said in place of the rules.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponsRuleActivityTest {

    @Test
    public void anUnreachableServerIsReportedInPlaceOfTheRules() throws Exception {
        CouponsRuleActivity activity = Screens.start(CouponsRuleActivity.class);
        TextView rules = activity.findViewById(R.id.tv_coupons_rule_content);
        Offline.settle();
        assertEquals("加载失败，请检查网络后重试", rules.getText().toString());
    }

    @Test
    public void backCloses() {
        CouponsRuleActivity activity = Screens.start(CouponsRuleActivity.class);
        activity.findViewById(R.id.iv_coupons_rule_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
