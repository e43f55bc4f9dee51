/*
 * Receives push notifications from the IM push library and logs the push id and title when one
 * arrives and when one is clicked.
 */
package com.zenlelia.worldbuddy.view.im.broadcast;

import android.content.Context;

import com.zenlelia.worldbuddy.utils.LogUtil;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

/**
 * IM推送消息接收器
 */
public class ImBroadcastReceiver extends PushMessageReceiver {

    private static final String TAG = "ImBroadcastReceiver";

    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {
        LogUtil.d(TAG,"onNotificationMessageArrived:  "+pushNotificationMessage.getPushId()+"  -->"+pushNotificationMessage.getPushTitle());
        // Returns false after logging; the receiver adds no handling of its own for the arrival.
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {
        LogUtil.d(TAG,"onNotificationMessageClicked:  "+pushNotificationMessage.getPushId()+"  -->"+pushNotificationMessage.getPushTitle());
        // Logs the same fields as on arrival and returns false; the click itself is not acted on
        // here.
        return false;
    }
}
