/*
 * Tests that start each screen with no server, let its request fail through Offline.settle, check
 * that nothing is shown and the screen stays open, then tap back and expect it to finish.
 */
package com.zenlelia.worldbuddy.view.minePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The mine-page screens whose whole content is one server answer (system messages, a finished
 * order): with the server unreachable they stay open and empty, and back
 * closes them.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerListPagesTest {

    /**
     * Counts a list with no adapter as empty as well as one with zero items, so the check holds
     * whether or not the screen set an adapter.
     */
    private static boolean empty(RecyclerView list) {
        return list.getAdapter() == null || list.getAdapter().getItemCount() == 0;
    }

    @Test
    public void systemMessages() throws Exception {
        Activity activity = Screens.start(SystemMessageActivity.class);
        Offline.settle();
        assertTrue(empty((RecyclerView) activity.findViewById(R.id.rl_message_list)));
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.iv_fr).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishedOrder() throws Exception {
        // The order id "17" goes in the "or_id" extra; when the request fails, the content stays
        // blank and no toast is shown.
        Activity activity = Screens.start(FinishOrderActivity.class, new Intent().putExtra("or_id", "17"));
        Offline.settle();
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_finish_content)).getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.iv_finish_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
