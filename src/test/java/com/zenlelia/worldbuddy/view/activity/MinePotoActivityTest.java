/*
 * Checks the system messages screen MinePotoActivity against the BackendRule server: its list is
 * filled with the server's two messages, newest first, and its back icon finishes the screen.
 */
package com.zenlelia.worldbuddy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The system messages: filled by the server; without it the screen keeps its first look. */
@RunWith(RobolectricTestRunner.class)
public class MinePotoActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theServersMessagesAreListedNewestFirst() throws Exception {
        MinePotoActivity activity = Screens.start(MinePotoActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.lv_message_list);
        // The adapter is only set after the server answers, so the test waits, within 10000,
        // before reading it.
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null, 10000));
        // The filled list comes with the toast 有消息.
        assertEquals("有消息", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getCount());
        // getView with a null convertView builds row 0 afresh, so its texts come straight from the
        // adapter's first message.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("开学季活动", Screens.text(first, R.id.tv_message_list_title));
        assertEquals("九月新生接机报名已开放，名额有限。", Screens.text(first, R.id.tv_message_list_content));
        assertEquals("欢迎加入", Screens.text(list.getAdapter().getView(1, null, list), R.id.tv_message_list_title));
    }

    @Test
    public void backCloses() {
        MinePotoActivity activity = Screens.start(MinePotoActivity.class);
        activity.findViewById(R.id.iv_me_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
