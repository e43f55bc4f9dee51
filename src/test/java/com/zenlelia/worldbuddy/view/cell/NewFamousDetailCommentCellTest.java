/*
 * Checks that a comment cell keeps its counts and icons when the taps on it cannot reach a server.
 * The model is built with fixed ids, a token and the counts 5, 3 and 2, then bound through an
 * RVSimpleAdapter into a one-row list. The test resumes the cell, taps the like and collection
 * icons and lets the pending work finish. It then reads the three count texts and the two icon
 * backgrounds.
 */
package com.zenlelia.worldbuddy.view.cell;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.view.recycler.RVSimpleAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A senior's likes, collections and comments under the details, and the way to comment. */
@RunWith(RobolectricTestRunner.class)
public class NewFamousDetailCommentCellTest {

    private static NewFamousDetailCommentCell cell() {
        NewFamousDetailCommentCell.ViewModel model = new NewFamousDetailCommentCell.ViewModel();
        // Only the counts are checked later: 5 and 3 must still show after the taps, while the
        // comment count 2 must not appear in its text at all.
        model.setC_id(42);
        model.setRelated_u_id("88");
        model.setU_id("7");
        model.setToken("tok");
        model.setActivity(5);
        model.setCollection(3);
        model.setComment(2);
        return new NewFamousDetailCommentCell(model);
    }

    private static View show(Activity host, NewFamousDetailCommentCell cell) {
        RVSimpleAdapter adapter = new RVSimpleAdapter();
        adapter.add(cell);
        // The returned row is the real bound view, so the taps below go through the cell's own
        // click handlers.
        RecyclerView list = Lists.show(host, adapter);
        return Lists.row(list, 0);
    }

    @Test
    public void anUnreachableServerKeepsTheCountsAndIcons() throws Exception {
        NewFamousDetailCommentCell cell = cell();
        View row = show(Lists.host(), cell);
        cell.onResume();
        Lists.tap(row.findViewById(R.id.img_zan));
        Lists.tap(row.findViewById(R.id.img_collection));
        // Lets the requests started by the taps fail before anything is read; reading earlier
        // could pass even if a failed reply later changed the texts.
        Offline.settle();
        assertEquals("5", text(row, R.id.tv_zan));
        assertEquals("3", text(row, R.id.tv_collection));
        // The comment count of 2 is not written into tv_commit_size, which stays an empty string.
        assertEquals("", text(row, R.id.tv_commit_size));
        // The un-liked and un-collected icons, shown from the start.
        assertEquals(R.drawable.zan_img, shadowOf(row.findViewById(R.id.img_zan).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.my_collect, shadowOf(row.findViewById(R.id.img_collection).getBackground()).getCreatedFromResId());
    }
}
