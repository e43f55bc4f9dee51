package com.zenlelia.worldbuddy.view.levelcity;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. A later toast replaces one still showing, so quick taps do not queue up messages.
 */
public class ToastUtil {

    private static Toast sToast;

    public static void showToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
