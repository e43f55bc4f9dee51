package com.zenlelia.worldbuddy.view.minePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.controller.fragment.TurnOverFragment;
import com.zenlelia.worldbuddy.controller.fragment.WithdrawCashFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The statement: turnover and withdrawals as two tabs. */
@RunWith(RobolectricTestRunner.class)
public class BankStatementActivityTest {

    @Test
    public void turnoverThenWithdrawals() {
        BankStatementActivity a = Screens.start(BankStatementActivity.class);
        TabLayout tabs = a.findViewById(R.id.tab_fragmentread);
        assertEquals(2, tabs.getTabCount());
        assertEquals("流水", tabs.getTabAt(0).getText().toString());
        assertEquals("提现", tabs.getTabAt(1).getText().toString());
        ViewPager pager = a.findViewById(R.id.vp_fragmentread);
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof TurnOverFragment);
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof WithdrawCashFragment);
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void backCloses() {
        BankStatementActivity a = Screens.start(BankStatementActivity.class);
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }
}
