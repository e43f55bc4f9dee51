// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer): the player
// view with its controls built in code: cover (thumb) view, title and back bar, start button,
// position / progress / duration bar with the full-screen button, and the full-screen lock button.
// It shows the states of GSYBaseVideoPlayer; nothing is decoded, so no picture is drawn.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.Locale;

/**
 * Builds the player's controls in code as text labels on a FrameLayout and refreshes them from the
 * base player's state through onSetUp, onStateChanged and onProgressChanged. This differs from
 * GSYVideoPlayer, whose StandardGSYVideoPlayer inflates its controls from a layout resource and
 * uses icon images.
 */
public class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {

    protected FrameLayout mThumbImageViewLayout;
    protected LinearLayout mTopContainer;
    protected TextView mBackButton;
    protected TextView mTitleTextView;
    protected TextView mStartButton;
    protected LinearLayout mBottomContainer;
    protected TextView mCurrentTimeTextView;
    protected SeekBar mProgressBar;
    protected TextView mTotalTimeTextView;
    protected TextView mFullscreenButton;
    protected TextView mLockScreen;
    private boolean mControlsShown = true;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private TextView controlText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(8), dp(4), dp(8), dp(4));
        return view;
    }

    private void init(Context context) {
        mThumbImageViewLayout = new FrameLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTopContainer = new LinearLayout(context);
        mTopContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTopContainer.setGravity(Gravity.CENTER_VERTICAL);
        mTopContainer.setBackgroundColor(Color.parseColor("#66000000"));
        mBackButton = controlText(context, "返回");
        mTitleTextView = controlText(context, "");
        mTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
        mTopContainer.addView(mBackButton);
        mTopContainer.addView(mTitleTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(mTopContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mStartButton = controlText(context, "播放");
        mStartButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mStartButton.setBackgroundColor(Color.parseColor("#66000000"));
        addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mBottomContainer = new LinearLayout(context);
        mBottomContainer.setOrientation(LinearLayout.HORIZONTAL);
        mBottomContainer.setGravity(Gravity.CENTER_VERTICAL);
        mBottomContainer.setBackgroundColor(Color.parseColor("#66000000"));
        mCurrentTimeTextView = controlText(context, "00:00");
        mProgressBar = new SeekBar(context);
        mProgressBar.setMax(100);
        mTotalTimeTextView = controlText(context, "00:00");
        mFullscreenButton = controlText(context, "全屏");
        mBottomContainer.addView(mCurrentTimeTextView);
        mBottomContainer.addView(mProgressBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mBottomContainer.addView(mTotalTimeTextView);
        mBottomContainer.addView(mFullscreenButton);
        addView(mBottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mLockScreen = controlText(context, "锁定");
        mLockScreen.setBackgroundColor(Color.parseColor("#66000000"));
        LayoutParams lockParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL | Gravity.LEFT);
        lockParams.leftMargin = dp(12);
        addView(mLockScreen, lockParams);

        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });
        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFullscreenLayout();
            }
        });
        mFullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIfCurrentIsFullscreen) {
                    clearFullscreenLayout();
                } else {
                    startWindowFullscreen(getContext(), true, true);
                }
            }
        });
        mLockScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLock(v);
            }
        });
        // A tap on the picture shows or hides the controls.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The controls stay as they are until the next tap, whereas GSYVideoPlayer also
                // hides them on its own after a delay.
                mControlsShown = !mControlsShown;
                onSetUp();
            }
        });
        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // getDuration() is 0 and seekTo does nothing in this stub's base, so letting go of
                // the bar never moves playback, unlike GSYVideoPlayer, which seeks within the
                // decoded duration.
                seekTo(seekBar.getProgress() * getDuration() / 100);
            }
        });
        onSetUp();
        onStateChanged(mCurrentState);
    }

    /** The view shown over the picture until playing starts (the cover). */
    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mThumbImageViewLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public View getFullscreenButton() {
        return mFullscreenButton;
    }

    @Override
    protected void onSetUp() {
        if (mTitleTextView == null) {
            return;
        }
        mTitleTextView.setText(mTitle);
        mBackButton.setVisibility(mIfCurrentIsFullscreen ? VISIBLE : GONE);
        mFullscreenButton.setText(mIfCurrentIsFullscreen ? "退出全屏" : "全屏");
        mLockScreen.setVisibility(mIfCurrentIsFullscreen && mNeedLockFull ? VISIBLE : GONE);
        mLockScreen.setText(mLockCurScreen ? "解锁" : "锁定");
        int controls = mControlsShown && !mLockCurScreen ? VISIBLE : GONE;
        mTopContainer.setVisibility(controls);
        mBottomContainer.setVisibility(controls);
        mStartButton.setVisibility(controls);
        // getDuration() always gives 0 in this stub's base, so the bar is always disabled.
        // mIsTouchWiget has no other effect here, while in GSYVideoPlayer it also turns on slide
        // gestures over the picture.
        mProgressBar.setEnabled(mIsTouchWiget && getDuration() > 0);
        onScreenModeChanged(mIfCurrentIsFullscreen);
    }

    /** Lets subclasses change the look of the small and the full-screen player. */
    protected void onScreenModeChanged(boolean fullscreen) {
    }

    @Override
    protected void onStateChanged(int state) {
        if (mStartButton == null) {
            return;
        }
        switch (state) {
            case CURRENT_STATE_PREPAREING:
                mStartButton.setText("加载中...");
                mThumbImageViewLayout.setVisibility(VISIBLE);
                break;
            case CURRENT_STATE_PLAYING:
                mStartButton.setText("暂停");
                mThumbImageViewLayout.setVisibility(GONE);
                break;
            case CURRENT_STATE_PAUSE:
                mStartButton.setText("播放");
                mThumbImageViewLayout.setVisibility(GONE);
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                mStartButton.setText("重播");
                mThumbImageViewLayout.setVisibility(VISIBLE);
                break;
            default:
                mStartButton.setText("播放");
                mThumbImageViewLayout.setVisibility(VISIBLE);
                onProgressChanged(0, 0, getDuration());
                break;
        }
    }

    @Override
    protected void onProgressChanged(int percent, long position, long duration) {
        if (mProgressBar == null) {
            return;
        }
        mProgressBar.setProgress(percent);
        mCurrentTimeTextView.setText(formatTime(position));
        mTotalTimeTextView.setText(formatTime(duration));
    }

    private static String formatTime(long ms) {
        long seconds = ms / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
