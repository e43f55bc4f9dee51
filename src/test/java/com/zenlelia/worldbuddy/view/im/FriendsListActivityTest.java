/*
 * Exercises FriendsListActivity against BackendRule's server. The friend list loads after start,
 * and a tap opens ConversationsActivity for that friend. A sent message is still there when the
 * chat is reopened, and a stopped server leaves the empty-state view shown. The public static
 * helpers myFriends and name accept either list id, so they also work on a page hosting
 * lv_im_friend. chatWith links the two screens by starting the recorded intent by hand, because
 * Robolectric only records a started activity without launching it.
 */
package com.zenlelia.worldbuddy.view.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.homepage.ServerListsTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The friends to chat with: the list is the server's; without it the screen says there are none. */
@RunWith(RobolectricTestRunner.class)
public class FriendsListActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    /** The friend list on the screen (or page), once the server's list is in. */
    public static ListView myFriends(View root) throws InterruptedException {
        // Tries listview first and falls back to lv_im_friend. The ListView cast runs only on the
        // fallback.
        ListView list = root.findViewById(R.id.listview) != null ? root.findViewById(R.id.listview)
                : (ListView) root.findViewById(R.id.lv_im_friend);
        // Waits up to 10000 ms for a non-empty adapter, so a server that returns no friends fails
        // this assertion instead of yielding an empty list.
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000));
        return list;
    }

    public static String name(ListView list, int position) {
        // Builds the row fresh from the adapter with no convertView, so it works for positions
        // that are not on screen.
        return Screens.text(list.getAdapter().getView(position, null, list), R.id.tv_friend_name);
    }

    @Test
    public void myFriendsAreListedAndATapOpensTheChatWithThatFriend() throws Exception {
        // Signs in as user 3 by caching token and u_id directly, while the message test uses
        // server.signIn(3).
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "tk-3-e9b512");
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_id", "3");
        Activity activity = Screens.start(FriendsListActivity.class);
        ListView list = myFriends(activity.getWindow().getDecorView());
        assertEquals(View.GONE, activity.findViewById(R.id.show_no_friend).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("伦敦小王", name(list, 0));
        assertEquals("悉尼李学长", name(list, 1));
        ConversationsActivity conversation = chatWith(activity, list, 1);
        // The started intent's data URI carries the tapped friend's id: row 1 leads to targetId 2.
        assertEquals("2", conversation.getIntent().getData().getQueryParameter("targetId"));
        assertEquals("悉尼李学长", Screens.text(conversation, R.id.name));
    }

    /** Whether the screen shows a view with that text. */
    private static boolean shows(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Idles first so that views added by the last action are in the hierarchy before the text
        // search.
        Screens.idle();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** Taps the friend's row and opens the chat it starts, as Android would. */
    private static ConversationsActivity chatWith(Activity friends, ListView list, int position) throws Exception {
        // Scrolls the row into view before tapping, because only laid-out rows can take the click.
        Lists.tap(Lists.scrolledTo(list, position));
        return Screens.start(ConversationsActivity.class, shadowOf(friends).getNextStartedActivity());
    }

    @Test
    public void aMessageSentToAFriendShowsAndIsStillThereWhenTheChatIsOpenedAgain() throws Exception {
        server.signIn(3);
        Activity activity = Screens.start(FriendsListActivity.class);
        ListView list = myFriends(activity.getWindow().getDecorView());
        ConversationsActivity chat = chatWith(activity, list, 0);
        assertEquals("伦敦小王", Screens.text(chat, R.id.name));
        ArrayList<View> send = new ArrayList<>();
        // The input box is located from the send button: the first child of the button's parent is
        // cast to EditText, so this depends on the kit's input layout keeping that order.
        chat.getWindow().getDecorView().findViewsWithText(send, "发送", View.FIND_VIEWS_WITH_TEXT);
        ((EditText) ((ViewGroup) send.get(0).getParent()).getChildAt(0)).setText("周六一起去看房吗");
        send.get(0).performClick();
        assertTrue(shows(chat, "周六一起去看房吗"));
        // Reopening through chatWith starts a fresh ConversationsActivity, so a message shown
        // there must come from stored history, not from the old view.
        chat.findViewById(R.id.iv_fr).performClick();
        assertTrue(shows(chatWith(activity, list, 0), "周六一起去看房吗"));
    }

    @Test
    public void anUnreachableServerShowsNoFriends() throws Exception {
        server.stopServer();
        Activity activity = Screens.start(FriendsListActivity.class);
        Offline.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.show_no_friend).getVisibility());
        // On failure the adapter is still set, with zero rows, so getAdapter() is expected to be
        // non-null here.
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
