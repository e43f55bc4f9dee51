// Stand-in for MaterialRefreshLayout (com.cjj.MaterialRefreshLayout): a FrameLayout around one
// content view. Pulling the content down past the header's height starts a refresh
// (MaterialRefreshListener.onRefresh), pulling it up past the footer's height, or scrolling the
// content to its end, starts a load-more (onRefreshLoadMore); finishRefresh / finishRefreshLoadMore
// end them and call onfinish. Header and footer are plain rows built in code; setWaveShow tints
// the header.
package com.cjj;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaterialRefreshLayout extends FrameLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_RELEASE_TO_LOAD = 4;
    private static final int STATE_LOADING = 5;

    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_MS = 250;

    private final TextView mHeader;
    private final TextView mFooter;
    private final int mHeaderHeight;
    private final int mFooterHeight;
    private final int mTouchSlop;

    private MaterialRefreshListener mListener;
    private boolean mLoadMore = true;
    private int mState = STATE_NONE;
    private float mOffset;
    private ValueAnimator mAnimator;

    private float mDownY;
    private boolean mDragging;
    private boolean mLastAtBottom = true;

    private final ViewTreeObserver.OnScrollChangedListener mScrollWatcher =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    onContentScrolled();
                }
            };

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHeaderHeight = dp(60);
        mFooterHeight = dp(50);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Header and footer here are plain text rows, whereas the library's header draws a wave
        // with a circular progress indicator.
        mHeader = makeBar(context);
        mFooter = makeBar(context);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight, Gravity.TOP));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight, Gravity.BOTTOM));
        setOffset(0);
        updateTexts();
    }

    private TextView makeBar(Context context) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(Color.parseColor("#666666"));
        bar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return bar;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    // ---------------------------------------------------------------- settings

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        mListener = listener;
    }

    /** Shows the header on a coloured wave band (true) or on the page's background (false). */
    public void setWaveShow(boolean show) {
        // In this stub the flag only tints the header's background, whereas the library's header
        // shows or hides its animated wave.
        mHeader.setBackgroundColor(show ? Color.parseColor("#9033B5E5") : Color.TRANSPARENT);
    }

    // ---------------------------------------------------------------- starting and finishing

    public void finishRefresh() {
        if (mState == STATE_REFRESHING) {
            mState = STATE_NONE;
            mHeader.setText("刷新完成");
            animateOffset(0);
            if (mListener != null) {
                mListener.onfinish();
            }
        }
    }

    public void finishRefreshLoadMore() {
        if (mState == STATE_LOADING) {
            mState = STATE_NONE;
            mFooter.setText("加载完成");
            animateOffset(0);
            if (mListener != null) {
                mListener.onfinish();
            }
        }
    }

    private void startRefresh() {
        mState = STATE_REFRESHING;
        updateTexts();
        animateOffset(mHeaderHeight);
        mListener.onRefresh(this);
    }

    private void startLoadMore() {
        mState = STATE_LOADING;
        updateTexts();
        animateOffset(-mFooterHeight);
        mListener.onRefreshLoadMore(this);
    }

    private boolean isBusy() {
        return mState == STATE_REFRESHING || mState == STATE_LOADING;
    }

    private void updateTexts() {
        if (mState == STATE_REFRESHING) {
            mHeader.setText("正在刷新...");
        } else if (mState == STATE_RELEASE_TO_REFRESH) {
            mHeader.setText("释放立即刷新");
        } else {
            mHeader.setText("下拉刷新");
        }
        if (mState == STATE_LOADING) {
            mFooter.setText("正在加载...");
        } else if (mState == STATE_RELEASE_TO_LOAD) {
            mFooter.setText("释放立即加载");
        } else {
            mFooter.setText(mLoadMore ? "上拉加载更多" : "");
        }
    }

    // ---------------------------------------------------------------- offset

    private void setOffset(float offset) {
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeader) {
                child.setTranslationY(offset - mHeaderHeight);
            } else if (child == mFooter) {
                child.setTranslationY(offset + mFooterHeight);
            } else {
                child.setTranslationY(offset);
            }
        }
    }

    private void animateOffset(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (mOffset == target) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(ANIMATION_MS);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Content added later (from XML) starts at the current offset, under the header's row.
        if (child != mHeader && child != mFooter && mHeader != null) {
            child.setTranslationY(mOffset);
            bringChildToFront(mHeader);
            bringChildToFront(mFooter);
        }
    }

    // ---------------------------------------------------------------- content

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                return child;
            }
        }
        return null;
    }

    private boolean contentCanScroll(int direction) {
        View content = getContentView();
        return content != null && content.canScrollVertically(direction);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollWatcher);
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    private void onContentScrolled() {
        View content = getContentView();
        if (content == null) {
            return;
        }
        boolean atBottom = !content.canScrollVertically(1);
        // Reaching the end of the content starts a load-more once per arrival.
        if (atBottom && !mLastAtBottom && mState == STATE_NONE && !mDragging && mLoadMore
                && mListener != null) {
            startLoadMore();
        }
        mLastAtBottom = atBottom;
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || isBusy() || mListener == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        return mDragging;
    }

    private void checkDragStart(float y) {
        float dy = y - mDownY;
        boolean down = dy > mTouchSlop && !contentCanScroll(-1);
        boolean up = dy < -mTouchSlop && mLoadMore && !contentCanScroll(1);
        if (!mDragging && (down || up)) {
            mDragging = true;
            mDownY = y - (dy > 0 ? mTouchSlop : -mTouchSlop);
            if (mAnimator != null) {
                mAnimator.cancel();
                mAnimator = null;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || isBusy() || mListener == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev.getY());
                if (mDragging) {
                    drag((ev.getY() - mDownY) * DRAG_RATE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void drag(float offset) {
        if (offset > 0 && contentCanScroll(-1)) {
            offset = 0;
        } else if (offset < 0 && (!mLoadMore || contentCanScroll(1))) {
            offset = 0;
        }
        offset = Math.max(-3 * mFooterHeight, Math.min(3 * mHeaderHeight, offset));
        setOffset(offset);
        if (offset >= mHeaderHeight) {
            mState = STATE_RELEASE_TO_REFRESH;
        } else if (-offset >= mFooterHeight) {
            mState = STATE_RELEASE_TO_LOAD;
        } else if (offset != 0) {
            mState = STATE_PULL;
        } else {
            mState = STATE_NONE;
        }
        updateTexts();
    }

    private void release() {
        if (mState == STATE_RELEASE_TO_REFRESH) {
            startRefresh();
        } else if (mState == STATE_RELEASE_TO_LOAD) {
            startLoadMore();
        } else {
            mState = STATE_NONE;
            updateTexts();
            animateOffset(0);
        }
    }
}
