package com.zenlelia.worldbuddy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The system messages: filled by the server only; without it the screen keeps its first look. */
@RunWith(RobolectricTestRunner.class)
public class MinePotoActivityTest {

    @Test
    public void withoutTheServerNoMessagesAreShownAndTheScreenStaysOpen() throws Exception {
        MinePotoActivity activity = Screens.start(MinePotoActivity.class);
        int list = activity.findViewById(R.id.ll_list_view).getVisibility();
        int empty = activity.findViewById(R.id.ll_xtxx).getVisibility();
        Offline.settle();
        assertNull(((ListView) activity.findViewById(R.id.lv_message_list)).getAdapter());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(list, activity.findViewById(R.id.ll_list_view).getVisibility());
        assertEquals(empty, activity.findViewById(R.id.ll_xtxx).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backCloses() {
        MinePotoActivity activity = Screens.start(MinePotoActivity.class);
        activity.findViewById(R.id.iv_me_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
