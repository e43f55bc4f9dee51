// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer): the player
// view's state and its reports, without decoding any media. Start with a url goes preparing ->
// playing (reported through onPrepared), the position runs on the clock while playing, start again
// pauses; full screen puts a copy of the player over the whole activity and reports
// onEnterFullscreen / onQuitFullscreen.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.lang.reflect.Constructor;

public abstract class GSYBaseVideoPlayer extends FrameLayout {

    private static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;

    private static final int PROGRESS_TICK_MS = 1000;

    protected String mUrl = "";
    protected String mTitle = "";
    protected VideoAllCallBack mVideoAllCallBack;
    protected LockClickListener mLockClickListener;
    protected GSYVideoProgressListener mProgressListener;

    protected boolean mIsTouchWiget = true;
    protected boolean mRotateViewAuto = true;
    protected boolean mLockLand;
    protected boolean mNeedLockFull;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mLockCurScreen;
    /** Position (ms). */
    private long mPosition;
    private long mClockStart;

    /** For the full-screen copy: the player it came from, and how the window was before. */
    private GSYBaseVideoPlayer mSmallPlayer;
    private boolean mHidActionBar;
    private boolean mHidStatusBar;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState != CURRENT_STATE_PLAYING) {
                return;
            }
            reportProgress();
            postDelayed(this, PROGRESS_TICK_MS);
        }
    };

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    // ---------------------------------------------------------------- set-up

    /** Sets the source (nothing is cached: nothing is read); the player goes back to its first state. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        releaseVideo();
        mUrl = url != null ? url : "";
        mTitle = title != null ? title : "";
        onSetUp();
        return true;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        mLockClickListener = lockClickListener;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mProgressListener = listener;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
        onSetUp();
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public boolean isRotateViewAuto() {
        return mRotateViewAuto;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public boolean isLockLand() {
        return mLockLand;
    }

    /** Taken; full screen shows at once here. */
    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
        onSetUp();
    }

    /** Taken; there is nothing to seek in (below). */
    public void setSeekRatio(float seekRatio) {
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    public abstract View getFullscreenButton();

    // ---------------------------------------------------------------- state

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    private long getCurrentPositionWhenPlaying() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            return mPosition + (SystemClock.uptimeMillis() - mClockStart);
        }
        return mPosition;
    }

    /** 0: the duration is never known, as nothing is decoded. */
    public long getDuration() {
        return 0;
    }

    /** The start button: plays from the first state, pauses while playing, resumes when paused. */
    public void clickStartIcon() {
        if (mLockCurScreen) {
            return;
        }
        switch (mCurrentState) {
            case CURRENT_STATE_PLAYING:
                onVideoPause();
                break;
            case CURRENT_STATE_PAUSE:
                onVideoResume();
                break;
            case CURRENT_STATE_PREPAREING:
                break;
            default:
                startPlayLogic();
                break;
        }
    }

    /** Starts playing from the beginning (reports onClickStartError when there is no url). */
    private void startPlayLogic() {
        if (TextUtils.isEmpty(mUrl)) {
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStartError(mUrl, mTitle, this);
            }
            return;
        }
        getGSYVideoManager().setCurrentPlayer(this);
        mPosition = 0;
        setState(CURRENT_STATE_PREPAREING);
        // Preparing ends on the next turn of the main loop, as a real player's callback would.
        post(new Runnable() {
            @Override
            public void run() {
                if (mCurrentState != CURRENT_STATE_PREPAREING) {
                    return;
                }
                startClock();
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onPrepared(mUrl, mTitle, GSYBaseVideoPlayer.this);
                }
            }
        });
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            mPosition = getCurrentPositionWhenPlaying();
            removeCallbacks(mProgressTask);
            setState(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            startClock();
        }
    }

    /** Would move the position (ms) within a known duration; it is never known here. */
    public void seekTo(long position) {
    }

    /** Stops and goes back to the first state (what releasing the media player does). */
    public void releaseVideo() {
        removeCallbacks(mProgressTask);
        mPosition = 0;
        setState(CURRENT_STATE_NORMAL);
    }

    private void startClock() {
        mClockStart = SystemClock.uptimeMillis();
        setState(CURRENT_STATE_PLAYING);
        removeCallbacks(mProgressTask);
        post(mProgressTask);
    }

    private void reportProgress() {
        long position = getCurrentPositionWhenPlaying();
        // With no known duration there is no percentage; nothing is buffered ahead of a source
        // that is not read.
        onProgressChanged(0, position, 0);
        if (mProgressListener != null) {
            mProgressListener.onProgress(0, 0, (int) position, 0);
        }
    }

    private void setState(int state) {
        mCurrentState = state;
        onStateChanged(state);
    }

    /** The view shows a new state. */
    protected void onStateChanged(int state) {
    }

    /** The view shows a new position. */
    protected void onProgressChanged(int percent, long position, long duration) {
    }

    /** The view shows new settings (title, url, flags). */
    protected void onSetUp() {
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mProgressTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            removeCallbacks(mProgressTask);
            post(mProgressTask);
        }
    }

    // ---------------------------------------------------------------- lock

    /** The full-screen lock button: while locked the controls do not react. */
    protected void toggleLock(View lockButton) {
        mLockCurScreen = !mLockCurScreen;
        onSetUp();
        if (mLockClickListener != null) {
            mLockClickListener.onClick(lockButton, mLockCurScreen);
        }
    }

    // ---------------------------------------------------------------- full screen

    /**
     * Shows a copy of this player over the whole activity, hiding the action bar and/or the
     * status bar when asked; playing goes on in the copy, which is returned.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = findActivity(context);
        if (activity == null || mIfCurrentIsFullscreen) {
            return this;
        }
        GSYBaseVideoPlayer full = newPlayer(activity);
        full.copyFrom(this);
        full.mIfCurrentIsFullscreen = true;
        full.mSmallPlayer = this;
        if (actionBar && activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null && bar.isShowing()) {
                bar.hide();
                full.mHidActionBar = true;
            }
        }
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            full.mHidStatusBar = true;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        full.onSetUp();

        boolean wasPlaying = mCurrentState == CURRENT_STATE_PLAYING;
        long position = getCurrentPositionWhenPlaying();
        removeCallbacks(mProgressTask);
        mPosition = position;
        full.mPosition = position;
        if (wasPlaying) {
            full.startClock();
        } else {
            full.setState(mCurrentState);
        }
        getGSYVideoManager().switchCurrentPlayer(full);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        }
        return full;
    }

    /** Leaves full screen: the small player takes over the state again. False if not full screen. */
    public boolean clearFullscreenLayout() {
        if (!mIfCurrentIsFullscreen || mSmallPlayer == null) {
            return false;
        }
        Activity activity = findActivity(getContext());
        if (activity != null) {
            if (mHidActionBar && activity instanceof AppCompatActivity) {
                ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
                if (bar != null) {
                    bar.show();
                }
            }
            if (mHidStatusBar) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        GSYBaseVideoPlayer small = mSmallPlayer;
        boolean wasPlaying = mCurrentState == CURRENT_STATE_PLAYING;
        long position = getCurrentPositionWhenPlaying();
        removeCallbacks(mProgressTask);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        small.mLockCurScreen = false;
        small.mPosition = position;
        if (wasPlaying) {
            small.startClock();
        } else {
            small.setState(mCurrentState);
        }
        small.onSetUp();
        getGSYVideoManager().switchCurrentPlayer(small);
        mSmallPlayer = null;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, small);
        }
        return true;
    }

    private void copyFrom(GSYBaseVideoPlayer from) {
        mUrl = from.mUrl;
        mTitle = from.mTitle;
        mVideoAllCallBack = from.mVideoAllCallBack;
        mLockClickListener = from.mLockClickListener;
        mProgressListener = from.mProgressListener;
        mIsTouchWiget = from.mIsTouchWiget;
        mRotateViewAuto = from.mRotateViewAuto;
        mLockLand = from.mLockLand;
        mNeedLockFull = from.mNeedLockFull;
    }

    private GSYBaseVideoPlayer newPlayer(Context context) {
        try {
            Constructor<? extends GSYBaseVideoPlayer> constructor = getClass().getConstructor(Context.class);
            return constructor.newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass().getName() + " needs a public (Context) constructor", e);
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
