package com.zenlelia.worldbuddy.videoplay.video;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The detail page's video player. In the small window only the picture and the bottom controls
 * show (the page has its own title); in full screen (landscape) the title bar shows too, with
 * larger text.
 */
public class LandLayoutVideo extends StandardGSYVideoPlayer {

    public LandLayoutVideo(Context context) {
        super(context);
    }

    public LandLayoutVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScreenModeChanged(boolean fullscreen) {
        super.onScreenModeChanged(fullscreen);
        if (!fullscreen) {
            mTopContainer.setVisibility(GONE);
        }
        float size = fullscreen ? 16 : 13;
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        mCurrentTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        mTotalTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        mFullscreenButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}
