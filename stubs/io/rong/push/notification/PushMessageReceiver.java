// Stand-in for RongCloud push (io.rong.push): the app's receiver of push notifications. The push
// service hands each arrived or clicked notification to the matching method; there is no push service
// here, so a broadcast hands nothing on.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);
}
