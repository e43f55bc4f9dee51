/*
 * Follows a post's comments from the detail page into the comments screen. openFromList opens post
 * 206 as user 1. The detail row with the comment preview must show a count of two and the first
 * comment. Its add button starts the comments screen with the intent the detail page sent. A
 * comment written in the input dialog and sent closes the dialog, is listed first, and is stored
 * in the backend.
 */
package com.zenlelia.worldbuddy.view.homepage.famousbrother;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The comments of a senior's post: the first one and the count on the post, writing one in the input dialog. */
@RunWith(RobolectricTestRunner.class)
public class FamousCommitActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aNewCommentIsListedFirstAndCounted() throws Exception {
        // Opens post 206 signed in as user 1, the ids the stored comment is checked against below.
        NewFamousDetailActivity detail = NewFamousDetailActivityTest.openFromList(server, 1, 206);
        View counts = NewFamousDetailActivityTest.rowWith(detail, R.id.tv_commit_first);
        // The count text changing to two comments marks that the detail request has answered.
        assertTrue(Screens.waitFor(() -> "共2条评论".equals(text(counts, R.id.tv_commit_size)), 10000));
        assertEquals("悉尼李学长:上次接机很准时，推荐！", text(counts, R.id.tv_commit_first));
        counts.findViewById(R.id.tv_add_commit).performClick();
        // Starts the comments screen with the intent captured from the detail page, so it receives
        // the same post id.
        FamousCommitActivity comments = Screens.start(FamousCommitActivity.class, shadowOf(detail).getNextStartedActivity());
        RecyclerView list = comments.findViewById(R.id.rl_commit_list);
        // Waits for the adapter to exist and hold the two existing comments before writing a new
        // one.
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 10000));

        comments.findViewById(R.id.btn_commit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_content)).setText("平安夜晚上的航班可以吗？");
        dialog.findViewById(R.id.tv_send).performClick();
        // Sending dismisses the dialog right away, before the list refreshes.
        assertFalse(dialog.isShowing());
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 3, 10000));
        // The new comment takes row 0, ahead of the older ones.
        assertEquals("平安夜晚上的航班可以吗？", text(Lists.row(list, 0), R.id.tv_content));
        Map<String, Object> row = server.backend().row("comments", "c_content", "平安夜晚上的航班可以吗？");
        // The stored row links the comment to user 1 and, through c_id, to post 206.
        assertEquals("1 206 30", row.get("u_id") + " " + row.get("c_id") + " " + row.get("sign"));
    }

    @Test
    public void backCloses() {
        // Uses only an "id" extra, because closing the page needs no loaded comments.
        FamousCommitActivity activity = Screens.start(FamousCommitActivity.class, new Intent().putExtra("id", 12));
        activity.findViewById(R.id.iv_plan_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
