package com.zenlelia.worldbuddy.view.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The friends to chat with: the list is the server's; without it the screen says there are none. */
@RunWith(RobolectricTestRunner.class)
public class FriendsListActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    /** The friend list on the screen (or page), once the server's list is in. */
    public static ListView myFriends(View root) throws InterruptedException {
        ListView list = root.findViewById(R.id.listview) != null ? root.findViewById(R.id.listview)
                : (ListView) root.findViewById(R.id.lv_im_friend);
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000));
        return list;
    }

    public static String name(ListView list, int position) {
        return Screens.text(list.getAdapter().getView(position, null, list), R.id.tv_friend_name);
    }

    @Test
    public void myFriendsAreListedAndATapOpensTheChatWithThatFriend() throws Exception {
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "tk-3-e9b512");
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_id", "3");
        Activity activity = Screens.start(FriendsListActivity.class);
        ListView list = myFriends(activity.getWindow().getDecorView());
        assertEquals(View.GONE, activity.findViewById(R.id.show_no_friend).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("伦敦小王", name(list, 0));
        assertEquals("悉尼李学长", name(list, 1));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("2", chat.getData().getQueryParameter("targetId"));
        ConversationsActivity conversation = Screens.start(ConversationsActivity.class, chat);
        assertEquals("悉尼李学长", Screens.text(conversation, R.id.name));
    }

    @Test
    public void anUnreachableServerShowsNoFriends() throws Exception {
        server.stopServer();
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
