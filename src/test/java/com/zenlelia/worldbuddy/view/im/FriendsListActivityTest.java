package com.zenlelia.worldbuddy.view.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The friends to chat with: the list is the server's; without it the screen says there are none. */
@RunWith(RobolectricTestRunner.class)
public class FriendsListActivityTest {

    @Test
    public void anUnreachableServerShowsNoFriends() throws Exception {
        Activity activity = Screens.start(FriendsListActivity.class);
        Offline.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.show_no_friend).getVisibility());
        assertEquals(0, ((ListView) activity.findViewById(R.id.listview)).getAdapter().getCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backCloses() {
        Activity activity = Screens.start(FriendsListActivity.class);
        activity.findViewById(R.id.iv_fr).performClick();
        assertTrue(activity.isFinishing());
    }
}
