// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.GSYVideoManager): the one media player of the
// process, i.e. which player view plays now. Starting another player stops the one before.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoManager {

    private static GSYVideoManager sInstance;

    private GSYBaseVideoPlayer mCurrentPlayer;

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    /** The player that starts playing; the one playing before is stopped. */
    public void setCurrentPlayer(GSYBaseVideoPlayer player) {
        if (mCurrentPlayer != null && mCurrentPlayer != player) {
            mCurrentPlayer.releaseVideo();
        }
        mCurrentPlayer = player;
    }

    /** Hands playing on to another view of the same video (small <-> full screen). */
    public void switchCurrentPlayer(GSYBaseVideoPlayer player) {
        mCurrentPlayer = player;
    }

    public GSYBaseVideoPlayer getCurrentPlayer() {
        return mCurrentPlayer;
    }

    /** Stops the playing player and lets it go. */
    public void releaseMediaPlayer() {
        GSYBaseVideoPlayer player = mCurrentPlayer;
        mCurrentPlayer = null;
        if (player != null) {
            player.releaseVideo();
        }
    }

    /** Leaves full screen if a full-screen player covers the activity; true if it did. */
    public static boolean backFromWindowFull(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return false;
        }
        ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        if (content == null) {
            return false;
        }
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View child = content.getChildAt(i);
            if (child instanceof GSYBaseVideoPlayer && ((GSYBaseVideoPlayer) child).isIfCurrentIsFullscreen()) {
                return ((GSYBaseVideoPlayer) child).clearFullscreenLayout();
            }
        }
        return false;
    }
}
