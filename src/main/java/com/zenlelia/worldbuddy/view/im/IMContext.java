/*
 * Provides one shared IMContext, created lazily, and hands out connection callbacks for the IM
 * client that only log the outcome.
 */
package com.zenlelia.worldbuddy.view.im;

import android.util.Log;

import io.rong.imlib.RongIMClient;

/**
 * IM上下文
 */
public class IMContext {

    private static final String TAG = "IMContext";
    private static volatile IMContext instance;

    public static IMContext getInstance() {
        // Double-checked locking: the volatile field makes the instance built inside the
        // synchronized block visible to other threads, and the second null check stops two threads
        // from each creating one.
        if (instance == null) {
            synchronized (IMContext.class) {
                if (instance == null) {
                    instance = new IMContext();
                }
            }
        }
        return instance;
    }

    public RongIMClient.ConnectCallback getConnectCallback(){
        RongIMClient.ConnectCallback connectCallback = new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.d(TAG,"ConnectCallback connect onTokenIncorrect");
            }

            @Override
            public void onSuccess(String s) {
                Log.d(TAG,"ConnectCallback connect onSuccess");
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                Log.d(TAG,"ConnectCallback connect onError-ErrorCode="+e);
            }
        };
        return connectCallback;
    }
}
