// Stand-in for android.support.v7.app.NotificationCompat (appcompat-v7 up to 26; gone from 28): the
// Builder is the support-compat v4 one.
package android.support.v7.app;

import android.content.Context;

public class NotificationCompat extends android.support.v4.app.NotificationCompat {

    public static class Builder extends android.support.v4.app.NotificationCompat.Builder {

        @SuppressWarnings("deprecation")
        public Builder(Context context) {
            super(context);
        }
    }
}
