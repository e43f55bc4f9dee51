/*
 * Checks the follow list against the backend. Signed in as user 2 through
 * MyWalletActivityTest.signIn, the list shows two followed users in order, and a long press asks
 * for confirmation before removing the first. The adapter drops the row as soon as the dialog is
 * confirmed. The follows row with related_u_id 1 disappears from the backend only once the request
 * completes, which is why the test polls for it.
 */
package com.zenlelia.worldbuddy.view.minePage;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The people I follow, from the server; a long press unfollows one. */
@RunWith(RobolectricTestRunner.class)
public class MyFollowActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void myFollowsAreListedAndALongPressUnfollowsOne() throws Exception {
        MyWalletActivityTest.signIn("2", "tk-2-c41d07");
        MyFollowActivity activity = Screens.start(MyFollowActivity.class);
        RecyclerView list = activity.findViewById(R.id.rl_follow);
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null, 10000));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("伦敦小王", text(Lists.row(list, 0), R.id.tv_name));
        assertEquals("多伦多陈学姐", text(Lists.row(list, 1), R.id.tv_name));
        // The follows row for user 1 exists before the long press, so its later absence can only
        // come from the unfollow.
        assertNotNull(server.backend().row("follows", "related_u_id", 1));

        Lists.row(list, 0).performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定取消关注?", shadowOf(confirm).getMessage().toString());
        Screens.confirmLatestAlert();
        // The count drops to 1 right after confirming, before the server has answered.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(Screens.waitFor(() -> server.backend().row("follows", "related_u_id", 1) == null, 10000));
    }
}
