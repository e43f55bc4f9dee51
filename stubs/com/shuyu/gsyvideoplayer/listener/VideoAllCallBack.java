// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.listener.VideoAllCallBack): the player's
// state reports. objects[0] is the video title, objects[1] the player concerned.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {

    /** The source is ready and playing starts. */
    void onPrepared(String url, Object... objects);

    /** Start was pressed but there is nothing to play (no url). */
    void onClickStartError(String url, Object... objects);

    /** Played to the end. */
    void onAutoComplete(String url, Object... objects);

    /** objects[1] is the full-screen player. */
    void onEnterFullscreen(String url, Object... objects);

    /** objects[1] is the small player that takes over again. */
    void onQuitFullscreen(String url, Object... objects);
}
