package com.zenlelia.worldbuddy.view.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.view.homepage.ticketbuy.AddCrewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Passengers of a ticket: the list comes from the server; add one, or confirm the chosen ones. */
@RunWith(RobolectricTestRunner.class)
public class GroupPurchaseCrewActivityTest {

    @Test
    public void confirmingWithNoListReturnsNoPassengers() throws Exception {
        GroupPurchaseCrewActivity a = Screens.start(GroupPurchaseCrewActivity.class, new Intent().putExtra("from", "ticket"));
        Offline.settle();
        assertNull(((RecyclerView) a.findViewById(R.id.rl_crew)).getAdapter());
        a.findViewById(R.id.tv_sure).performClick();
        assertTrue(a.isFinishing());
        assertEquals(4, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("ticket", result.getStringExtra("from"));
        assertNull(result.getStringArrayListExtra("crewList"));
    }

    @Test
    public void addingAPassengerOpensItsForm() {
        GroupPurchaseCrewActivity a = Screens.start(GroupPurchaseCrewActivity.class);
        a.findViewById(R.id.btn_add_crew).performClick();
        assertEquals(AddCrewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backCloses() {
        GroupPurchaseCrewActivity a = Screens.start(GroupPurchaseCrewActivity.class);
        a.findViewById(R.id.iv_order_back).performClick();
        assertTrue(a.isFinishing());
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }
}
