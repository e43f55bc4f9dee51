package com.zenlelia.worldbuddy.view.homepage.famousbrother;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The comments of a senior's page: writing one in the input dialog. */
@RunWith(RobolectricTestRunner.class)
public class FamousCommitActivityTest {

    @Test
    public void aCommentIsWrittenInADialogThatClosesOnSend() throws Exception {
        FamousCommitActivity activity = Screens.start(FamousCommitActivity.class, new Intent().putExtra("id", 12));
        activity.findViewById(R.id.btn_commit).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input.isShowing());
        EditText content = (EditText) input.findViewById(R.id.edt_content);
        assertTrue(content.isFocused());
        content.setText("很有帮助");
        input.findViewById(R.id.tv_send).performClick();
        assertFalse(input.isShowing());

        // without the server the comment is not stored and the list stays empty
        Offline.settle();
        assertNull(((RecyclerView) activity.findViewById(R.id.rl_commit_list)).getAdapter());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backCloses() {
        FamousCommitActivity activity = Screens.start(FamousCommitActivity.class, new Intent().putExtra("id", 12));
        activity.findViewById(R.id.iv_plan_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
