/*
 * Checks that the manifest routes the IM kit's private-chat view intent to ConversationsActivity.
 * It also checks that starting the screen with that intent fills the title bar and hosts the kit's
 * ConversationFragment. The start calls wrap CHAT in a new Intent each time.
 */
package com.zenlelia.worldbuddy.view.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import io.rong.imkit.fragment.ConversationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A chat opened through the IM kit's route: the title bar names the partner over the kit's chat. */
@RunWith(RobolectricTestRunner.class)
public class ConversationsActivityTest {

    /**
     * A private-chat link with target 42. The title parameter is percent-encoded, and the second
     * test expects its text in the name view.
     */
    private static final Intent CHAT = new Intent(Intent.ACTION_VIEW,
            Uri.parse("rong://com.zenlelia.worldbuddy/conversation/private?targetId=42&title=%E5%B0%8F%E7%8E%8B"));

    @Test
    public void theChatRouteOpensThisScreen() {
        // resolveActivity consults the manifest Robolectric loads, so this checks the declared
        // intent filter, not the activity's code.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(CHAT, 0);
        assertEquals(ConversationsActivity.class.getName(), info.activityInfo.name);
    }

    @Test
    public void theTitleBarNamesThePartnerOverTheChat() {
        ConversationsActivity activity = Screens.start(ConversationsActivity.class, new Intent(CHAT));

        assertEquals("小王", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        // The kit's fragment is looked up by the rong_content container id, so it must sit in that
        // container to be found.
        Fragment chat = activity.getSupportFragmentManager().findFragmentById(R.id.rong_content);
        assertTrue(chat instanceof ConversationFragment);
        assertTrue(chat.isVisible());
    }

    @Test
    public void backClosesTheChat() {
        ConversationsActivity activity = Screens.start(ConversationsActivity.class, new Intent(CHAT));
        activity.findViewById(R.id.iv_fr).performClick();
        assertTrue(activity.isFinishing());
    }
}
