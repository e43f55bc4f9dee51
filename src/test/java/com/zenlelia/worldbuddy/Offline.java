package com.zenlelia.worldbuddy;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Dispatcher;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** What the tests of screens without a server share: waiting out failed requests, reaching list rows. */
public final class Offline {

    private Offline() {
    }

    /**
     * Waits until no request is queued or running any more and the main looper has handed every
     * outcome (here: the failure to reach the placeholder host) to the screen's callbacks.
     */
    public static void settle() throws InterruptedException {
        final Dispatcher dispatcher = OkHttpUtils.getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 3) {
            Screens.idle();
            quiet = dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0 ? quiet + 1 : 0;
            Thread.sleep(20);
        }
        Screens.idle();
    }

    /** The row view at position, after laying the list out at a phone's size. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Drags a finger over a refresh layout from the top to the bottom (a pull down) or, with up,
     * from the bottom to the top once its content is scrolled to the end (a pull up); lays it out
     * at a phone's size first if it has no size yet.
     */
    public static void pull(ViewGroup view, boolean up) {
        if (view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 1600);
        }
        for (int i = 0; up && i < view.getChildCount(); i++) {
            while (view.getChildAt(i).canScrollVertically(1)) {
                view.getChildAt(i).scrollBy(0, view.getHeight());
            }
        }
        int top = 10;
        int bottom = view.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, up ? bottom : top, 0));
        for (int y = top + 10; y < bottom; y += 10) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, up ? top + bottom - y : y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, up ? top : bottom, 0));
        Screens.idle();
    }

    /**
     * Pulls a pull-to-refresh layout down as a finger would, far enough to refresh. On a device the
     * layout tells its listener once its spinner has moved into place, when the spinner view gets
     * onAnimationEnd from the drawing pass; Robolectric ends that animation without calling it, so
     * this calls it where the drawing pass would.
     */
    public static void pullToRefresh(SwipeRefreshLayout refresh) throws ReflectiveOperationException {
        if (refresh.getHeight() == 0) {
            refresh.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            refresh.layout(0, 0, 1080, 1600);
        }
        int bottom = refresh.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= bottom; y += 20) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, bottom, 0));
        Screens.idle();
        Field circleField = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
        circleField.setAccessible(true);
        Object circle = circleField.get(refresh);
        Method animationEnd = circle.getClass().getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        animationEnd.invoke(circle);
    }
}
