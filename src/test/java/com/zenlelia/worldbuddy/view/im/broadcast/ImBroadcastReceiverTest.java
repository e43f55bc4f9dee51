package com.zenlelia.worldbuddy.view.im.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;



import io.rong.push.notification.PushNotificationMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** IM push notifications: each arrival and click is logged and left to the push kit to show/open. */
@RunWith(RobolectricTestRunner.class)
public class ImBroadcastReceiverTest {

    private static String lastLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ImBroadcastReceiver");
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void anArrivedPushIsLoggedAndLeftToTheKit() {
        // The push service hands the notification to the receiver.
        assertFalse(new ImBroadcastReceiver().onNotificationMessageArrived(
                RuntimeEnvironment.getApplication(), new PushNotificationMessage("p7", "新消息")));
        assertEquals("onNotificationMessageArrived:  p7  -->新消息", lastLog());
    }

    @Test
    public void aClickedPushIsLoggedAndLeftToTheKit() {
        assertFalse(new ImBroadcastReceiver().onNotificationMessageClicked(
                RuntimeEnvironment.getApplication(), new PushNotificationMessage("p7", "新消息")));
        assertEquals("onNotificationMessageClicked:  p7  -->新消息", lastLog());
    }
}
