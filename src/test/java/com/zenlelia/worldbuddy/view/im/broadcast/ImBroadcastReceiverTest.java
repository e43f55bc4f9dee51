package com.zenlelia.worldbuddy.view.im.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import com.zenlelia.worldbuddy.Screens;

import io.rong.push.notification.PushMessageReceiver;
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

    private static void push(String action) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
                .putExtra("pushId", "p7").putExtra("pushTitle", "新消息"));
        Screens.idle();
    }

    private static String lastLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ImBroadcastReceiver");
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void anArrivedPushIsLoggedAndLeftToTheKit() {
        push(PushMessageReceiver.MESSAGE_ARRIVED);
        assertEquals("onNotificationMessageArrived:  p7  -->新消息", lastLog());
        assertFalse(new ImBroadcastReceiver().onNotificationMessageArrived(
                RuntimeEnvironment.getApplication(), new PushNotificationMessage("p7", "新消息")));
    }

    @Test
    public void aClickedPushIsLoggedAndLeftToTheKit() {
        push(PushMessageReceiver.MESSAGE_CLICKED);
        assertEquals("onNotificationMessageClicked:  p7  -->新消息", lastLog());
        assertFalse(new ImBroadcastReceiver().onNotificationMessageClicked(
                RuntimeEnvironment.getApplication(), new PushNotificationMessage("p7", "新消息")));
    }
}
