/*
 * Listens for connectivity broadcasts and, when NetUtil reports no network, shows a non-cancelable
 * system-level dialog built from dialog_net, at most once until the network comes back.
 */
package com.zenlelia.worldbuddy.receiver;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.utils.NetUtil;

public class NetBroadcastReceiver extends BroadcastReceiver {
    /**
     * Static, so the shown state survives across broadcasts and receiver instances; it is cleared
     * only when a connectivity broadcast finds a network available.
     */
    static  boolean dialogShown = false;
    @Override
    public void onReceive(Context mContext, Intent intent) {
        final LayoutInflater layoutInflater =  LayoutInflater.from(mContext);
        final View convertView = layoutInflater.inflate(R.layout.dialog_net,null);
        AlertDialog.Builder  builder = new AlertDialog.Builder(mContext,R.style.CustomDialogTheme);
        builder.setView(convertView);
        builder.setCancelable(false);

        final AlertDialog alertDialog = builder.create();
        // A system window type lets the dialog appear from a receiver Context that is not an
        // Activity; API 26 and above require TYPE_APPLICATION_OVERLAY, and older versions use
        // TYPE_SYSTEM_ALERT.
        alertDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        convertView.findViewById(R.id.text_off).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing leaves dialogShown set, so no new dialog appears until connectivity
                // returns.
                alertDialog.dismiss();
            }
        });
        if (intent.getAction().equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
            //无网络时弹出提示，网络恢复前只弹一次
            if(NetUtil.NETWORK_NONE== NetUtil.getNetWorkState(mContext.getApplicationContext())){
                if(alertDialog != null && !dialogShown){
                    alertDialog.show();
                    dialogShown = true;
                }
            }else {
                dialogShown =false;
            }
        }
    }
}
