/*
 * Robolectric tests run BankStatementActivity against the backend that BackendRule serves. The
 * helper tab reaches each page's list through the ViewPager's adapter and waits until the list has
 * an adapter, which happens once that page's rows have loaded. The first test signs in as user 1
 * and reads rows from both tabs. It then taps a turnover row and starts MyAccountDetailsActivity
 * with the intent the tap produced, to check the record that screen shows. The second test does
 * not sign in and only checks that the back button finishes the screen.
 */
package com.zenlelia.worldbuddy.view.minePage;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The statement: turnover and withdrawals as two tabs, from the server; a turnover row opens its record. */
@RunWith(RobolectricTestRunner.class)
public class BankStatementActivityTest {

    /**
     * JUnit applies the rule around every test in this class, and the activities load their tabs
     * from the backend it runs.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    /** The list of the statement's tab, once the server's rows are in. */
    static RecyclerView tab(BankStatementActivity a, int index) throws InterruptedException {
        ViewPager pager = a.findViewById(R.id.vp_fragmentread);
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.rl_statement);
        // The page sets an adapter on its list only when its rows are in, so polling for one, for
        // at most 10000 ms, is how the test waits for the response; the assertion fails the test
        // if it never comes.
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null, 10000));
        return list;
    }

    @Test
    public void turnoverThenWithdrawalsAndOneRecord() throws Exception {
        // The rows expected below belong to user 1 on the backend, so the session must exist
        // before the screen starts and loads.
        MyWalletActivityTest.signIn("1", "tk-1-7f3a9c");
        BankStatementActivity a = Screens.start(BankStatementActivity.class);
        Screens.assertTabs((TabLayout) a.findViewById(R.id.tab_fragmentread), "流水", "提现");
        RecyclerView turnover = tab(a, 0);
        assertEquals(3, turnover.getAdapter().getItemCount());
        assertEquals("-20.00", text(Lists.row(turnover, 0), R.id.tv_price));
        assertEquals("退款", text(Lists.row(turnover, 0), R.id.tv_status));
        assertEquals("+150.50", text(Lists.row(turnover, 1), R.id.tv_price));
        RecyclerView withdrawals = tab(a, 1);
        // The withdrawals tab has its own two rows; its first row repeats the -20.00 amount, but
        // its status carries the arrival state in parentheses.
        assertEquals(2, withdrawals.getAdapter().getItemCount());
        assertEquals("-20.00", text(Lists.row(withdrawals, 0), R.id.tv_price));
        assertEquals("提现 (已到账)", text(Lists.row(withdrawals, 0), R.id.tv_status));

        // Under Robolectric the tap only records the intent; starting MyAccountDetailsActivity
        // with it carries the row's extras into the record screen.
        Lists.row(turnover, 1).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        MyAccountDetailsActivity record = Screens.start(MyAccountDetailsActivity.class, next);
        assertEquals("+150.50", text(record, R.id.tv_price));
        assertEquals("学长帮忙收入", text(record, R.id.tv_state));
        assertEquals("2018-06-19 18:30:00", text(record, R.id.tv_time));
        assertEquals("WDSX1529395200456", text(record, R.id.tv_order_num));
        assertEquals(View.VISIBLE, record.findViewById(R.id.ll_order).getVisibility());
    }

    @Test
    public void backCloses() {
        BankStatementActivity a = Screens.start(BankStatementActivity.class);
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }
}
