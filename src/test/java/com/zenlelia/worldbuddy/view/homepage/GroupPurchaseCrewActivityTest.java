/*
 * Robolectric tests for the passenger picker, run against BackendRule's server. In the first test,
 * the signed-in user id put in CacheUtils decides which saved passengers the server returns. The
 * list fills asynchronously, so the test polls before reading rows, ticks one and checks the
 * result intent. The other two tests cover the add button, which starts the passenger form, and
 * the back button.
 */
package com.zenlelia.worldbuddy.view.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.homepage.ticketbuy.AddCrewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Passengers of a ticket: the list comes from the server; add one, or confirm the chosen ones. */
@RunWith(RobolectricTestRunner.class)
public class GroupPurchaseCrewActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void mySavedPassengersAreListedAndTheTickedOnesReturned() throws Exception {
        // Caching u_id "1" makes the screen ask the server for that user's passengers; the test
        // expects exactly two of them.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_id", "1");
        GroupPurchaseCrewActivity a = Screens.start(GroupPurchaseCrewActivity.class, new Intent().putExtra("from", "ticket"));
        RecyclerView list = a.findViewById(R.id.rl_crew);
        // The adapter is set only after the server answers, so the test polls for up to 10 s until
        // it exists and holds two rows.
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 10000));
        assertEquals("王大明", Screens.text(Lists.row(list, 1), R.id.tv_name));
        assertEquals("护照号：E87654321", Screens.text(Lists.row(list, 1), R.id.tv_huzhao));
        // Only row 1 is ticked, so each result list holds a single entry: that passenger's id "2"
        // and name.
        Lists.row(list, 1).findViewById(R.id.cb_crew).performClick();
        a.findViewById(R.id.tv_sure).performClick();
        assertTrue(a.isFinishing());
        assertEquals(4, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        // The "from" extra given at start is echoed back unchanged in the result.
        assertEquals("ticket", result.getStringExtra("from"));
        assertEquals(Arrays.asList("2"), result.getStringArrayListExtra("crewList"));
        assertEquals(Arrays.asList("王大明"), result.getStringArrayListExtra("crewListName"));
    }

    @Test
    public void addingAPassengerOpensItsForm() {
        GroupPurchaseCrewActivity a = Screens.start(GroupPurchaseCrewActivity.class);
        a.findViewById(R.id.btn_add_crew).performClick();
        // The form is started with a plain start, read through getNextStartedActivity, and not for
        // a result.
        assertEquals(AddCrewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backCloses() {
        GroupPurchaseCrewActivity a = Screens.start(GroupPurchaseCrewActivity.class);
        a.findViewById(R.id.iv_order_back).performClick();
        assertTrue(a.isFinishing());
        // Back finishes without setting a result, which leaves RESULT_CANCELED.
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }
}
