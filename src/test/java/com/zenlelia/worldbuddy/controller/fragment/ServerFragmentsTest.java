package com.zenlelia.worldbuddy.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.view.homepage.ticketbuy.AirportActivity;
import com.zenlelia.worldbuddy.view.minePage.BankStatementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The airport list and the withdrawal list, each in the screen that shows it: both are filled only by
 * the server, so without it they stay empty and their screens open.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerFragmentsTest {

    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> kind) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                return kind.cast(fragment);
            }
        }
        throw new AssertionError("no " + kind.getSimpleName() + " shown");
    }

    @Test
    public void withoutTheServerTheAirportListStaysEmpty() throws Exception {
        AirportActivity activity = Screens.start(AirportActivity.class);
        Offline.settle();
        AirportFragment airports = find(activity, AirportFragment.class);
        assertEquals(1, airports.getArguments().getInt("img1"));
        assertNull(((RecyclerView) airports.getView().findViewById(R.id.rl_airport)).getAdapter());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutTheServerTheWithdrawalListStaysEmpty() throws Exception {
        BankStatementActivity activity = Screens.start(BankStatementActivity.class);
        Offline.settle();
        WithdrawCashFragment withdrawals = find(activity, WithdrawCashFragment.class);
        assertNull(((RecyclerView) withdrawals.getView().findViewById(R.id.rl_statement)).getAdapter());
        assertFalse(activity.isFinishing());
    }
}
