/*
 * Builds a ProgressDialog for the given context and returns it without showing it, so the caller
 * must call show().
 */
package com.zenlelia.worldbuddy.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtils {

    public static Dialog creatProgressDialog(Context mContext) {
        Dialog progressDialog = new ProgressDialog(mContext);
        return progressDialog;
    }
}
