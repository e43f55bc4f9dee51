/*
 * An auto-rolling image pager driven by one main-thread Handler and one self-rescheduling
 * Runnable. startRoll sets mRolling and schedules the task, which turns one page and posts itself
 * again every 3000 ms. A touch, a detach or a reattach cancels or reschedules that same task, and
 * removeCallbacks comes before each outside post so only one copy is pending. setUriList fills the
 * list and installs a fresh adapter, so nothing shows until it is called. A page-change listener
 * recolours the dots, matching each dot to a page by index.
 */
package com.zenlelia.worldbuddy.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * An image carousel: shows the images of setUriList one per page (loaded with Glide), turns the
 * page every few seconds once startRoll is called (from the last back to the first), keeps the
 * given dot views in step (the current one gets the focus background) and reports a tap on an
 * image with its position. Rolling pauses while the user holds the pager.
 */
public class RollViewPager extends ViewPager {

    public interface OnPagerClickCallback {
        void onPagerClick(int position);
    }

    /**
     * The delay in milliseconds before each page turn, and before rolling resumes after a touch
     * release or a reattach.
     */
    private static final long ROLL_INTERVAL = 3000;

    private final List<View> mDots;
    private final int mFocusRes;
    private final int mNormalRes;
    private final OnPagerClickCallback mCallback;
    private final List<String> mUris = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by startRoll. While it is true, the task keeps rescheduling itself, and a touch release
     * or a reattach restarts the timer.
     */
    private boolean mRolling;

    private final Runnable mRollTask = new Runnable() {
        @Override
        public void run() {
            if (!mRolling) {
                return;
            }
            int count = mUris.size();
            // With zero or one image there is nothing to turn to, but the task still reschedules
            // itself. For example, with 3 images page 2 becomes (2+1)%3 = 0, which wraps to the
            // first.
            if (count > 1) {
                setCurrentItem((getCurrentItem() + 1) % count, true);
            }
            mHandler.postDelayed(this, ROLL_INTERVAL);
        }
    };

    public RollViewPager(Context context, List<View> dots, int focusRes, int normalRes, OnPagerClickCallback callback) {
        super(context);
        // A null dot list becomes an empty one, so the page listener's loop needs no null check.
        mDots = dots == null ? new ArrayList<View>() : dots;
        mFocusRes = focusRes;
        mNormalRes = normalRes;
        mCallback = callback;
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mDots.size(); i++) {
                    // Each dot index is compared with the page position. If there are fewer dots
                    // than pages, the later pages get no highlighted dot.
                    mDots.get(i).setBackgroundResource(i == position ? mFocusRes : mNormalRes);
                }
            }
        });
    }

    /** The image addresses (URLs or paths) to show, in order. */
    public void setUriList(List<String> uris) {
        mUris.clear();
        if (uris != null) {
            mUris.addAll(uris);
        }
        // A new adapter on each call makes the pager rebuild its pages from the updated mUris.
        setAdapter(new ImageAdapter());
    }

    /** Starts turning the pages (again); calling it twice does not speed it up. */
    public void startRoll() {
        mRolling = true;
        mHandler.removeCallbacks(mRollTask);
        mHandler.postDelayed(mRollTask, ROLL_INTERVAL);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press cancels the pending turn so the page does not move under the finger. The
                // task is posted again only on release or cancel, and only while mRolling is true.
                mHandler.removeCallbacks(mRollTask);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mRolling) {
                    mHandler.removeCallbacks(mRollTask);
                    mHandler.postDelayed(mRollTask, ROLL_INTERVAL);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the task on detach stops the Handler from running page turns while the pager is
        // off screen.
        mHandler.removeCallbacks(mRollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRolling) {
            mHandler.removeCallbacks(mRollTask);
            mHandler.postDelayed(mRollTask, ROLL_INTERVAL);
        }
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUris.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(container.getContext()).load(mUris.get(position)).into(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        // position is the adapter index captured when this page was created, which
                        // is its index in mUris.
                        mCallback.onPagerClick(position);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
