// Stand-in for RongCloud push (io.rong.push): one push notification.
package io.rong.push.notification;

/**
 * Holds only a push id and title; the RongCloud class also carries more, such as the push content.
 */
public class PushNotificationMessage {

    private final String pushId;
    private final String pushTitle;

    public PushNotificationMessage(String pushId, String pushTitle) {
        this.pushId = pushId;
        this.pushTitle = pushTitle;
    }

    public String getPushId() {
        return pushId;
    }

    public String getPushTitle() {
        return pushTitle;
    }
}
