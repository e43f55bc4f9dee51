/*
 * Checks the messages screen: a two-page ViewPager with the IM conversation list and a friends
 * fragment, plus rows that open system messages, the service chat and the friend list. Friend taps
 * and the service row both start ConversationsActivity with a conversation Uri; its targetId and
 * title query parameters pick the chat. serviceHeading repeats the service tap on a screen already
 * used for a friend chat, so a friend's name carried into the next chat heading would show up.
 * Tests that list friends sign in as user 3 first, either through cache entries or through the
 * backend rule.
 */
package com.zenlelia.worldbuddy.view.minePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.view.im.ConversationsActivity;
import com.zenlelia.worldbuddy.view.im.FriendFragment;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.im.FriendsListActivity;
import com.zenlelia.worldbuddy.view.im.FriendsListActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.fragment.ConversationListFragment;

/** Messages: conversations and friends in a pager, system messages, customer service, friends. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void thePagerHoldsConversationsThenMyFriendsWhoOpenAChatAndTheServiceChatStaysTheServices() throws Exception {
        // Caching user 3's token and u_id makes the friends page list that user's two friends.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "tk-3-e9b512");
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_id", "3");
        MessageActivity a = Screens.start(MessageActivity.class);
        ViewPager pager = a.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // Page 0 is the conversation list. The friends fragment is looked up by type after moving
        // to page 1 and settling the pager, not by its position in the manager's list.
        assertTrue(a.getSupportFragmentManager().getFragments().get(0) instanceof ConversationListFragment);
        pager.setCurrentItem(1);
        Lists.settle(pager);
        Fragment friends = a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FriendFragment)
                .findFirst().get();
        ListView list = FriendsListActivityTest.myFriends(friends.getView());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("伦敦小王", FriendsListActivityTest.name(list, 0));
        Lists.tap(list.getChildAt(0));
        // Tapping the first friend starts a chat whose Uri carries that friend's u_id 1 as
        // targetId and the friend's name as title.
        Uri chat = shadowOf(a).getNextStartedActivity().getData();
        assertEquals("1", chat.getQueryParameter("targetId"));
        assertEquals("伦敦小王", chat.getQueryParameter("title"));
        // The friend's name is that friend's only: the service chat opened next is headed by the service.
        assertEquals("在线客服", serviceHeading(a));
    }

    /** The heading of the chat's conversation (above its messages). */
    private static String heading(ConversationsActivity chat) {
        // Takes child 0 of the root view of the fragment in rong_content and casts it to TextView,
        // so it depends on the conversation layout starting with the heading text.
        View heading = ((ViewGroup) chat.getSupportFragmentManager().findFragmentById(R.id.rong_content).getView()).getChildAt(0);
        return ((TextView) heading).getText().toString();
    }

    /** Taps 在线客服 on the messages screen and gives the heading of the chat it opens. */
    public static String serviceHeading(MessageActivity a) {
        // Taps the service row, then starts a new ConversationsActivity from the intent that tap
        // sent, so the heading comes from the service Uri alone.
        Lists.tap(a.findViewById(R.id.online_service));
        return heading(Screens.start(ConversationsActivity.class, shadowOf(a).getNextStartedActivity()));
    }

    @Test
    public void systemMessagesOpen() {
        MessageActivity a = Screens.start(MessageActivity.class);
        a.findViewById(R.id.system_message).performClick();
        assertEquals(SystemMessageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlineServiceOpensTheServiceChat() {
        MessageActivity a = Screens.start(MessageActivity.class);
        a.findViewById(R.id.online_service).performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        Uri uri = chat.getData();
        assertTrue(uri.getPath().startsWith("/conversation/"));
        // The service conversation targets id 16 with the service label as title, and the started
        // chat shows that label in R.id.name.
        assertEquals("16", uri.getQueryParameter("targetId"));
        assertEquals("在线客服", uri.getQueryParameter("title"));
        ConversationsActivity service = Screens.start(ConversationsActivity.class, chat);
        assertEquals("在线客服", Screens.text(service, R.id.name));
    }

    @Test
    public void myFriendsOpensTheFriendListWhoseChatIsHeadedByTheFriendThenTheServiceChatByTheService() throws Exception {
        server.signIn(3);
        MessageActivity a = Screens.start(MessageActivity.class);
        Lists.tap(a.findViewById(R.id.my_friends));
        // The friends row shows a toast as well as starting FriendsListActivity.
        assertEquals("好友列表", ShadowToast.getTextOfLatestToast());
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(FriendsListActivity.class.getName(), open.getComponent().getClassName());
        FriendsListActivity friends = Screens.start(FriendsListActivity.class, open);
        ListView list = FriendsListActivityTest.myFriends(friends.getWindow().getDecorView());
        // Idling lets the list fill before the second row is tapped, which opens the chat with the
        // second friend.
        Screens.idle();
        Lists.tap(list.getChildAt(1));
        ConversationsActivity chat = Screens.start(ConversationsActivity.class, shadowOf(friends).getNextStartedActivity());
        assertEquals("悉尼李学长", heading(chat));
        // The chat and then the friend list are closed before the service tap, so neither screen's
        // heading can carry over into the service chat.
        Lists.tap(chat.findViewById(R.id.iv_fr));
        Lists.tap(friends.findViewById(R.id.iv_fr));
        assertTrue(chat.isFinishing() && friends.isFinishing());
        assertEquals("在线客服", serviceHeading(a));
    }

    @Test
    public void backCloses() {
        MessageActivity a = Screens.start(MessageActivity.class);
        a.findViewById(R.id.iv_fr).performClick();
        assertTrue(a.isFinishing());
    }
}
