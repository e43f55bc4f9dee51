package com.zenlelia.worldbuddy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Shows an adapter's rows in a list on a plain screen, as a screen of the app would. */
public final class Lists {

    private Lists() {
    }

    /** A plain screen to hold lists and open dialogs from. */
    public static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A vertical list on the given screen showing the adapter's rows, laid out. */
    public static RecyclerView show(Activity host, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        layout(list);
        return list;
    }

    /** What the adapter tells its list from now on about added rows: "inserted 4+1" or "changed 4+1". */
    public static List<String> told(RecyclerView.Adapter<?> adapter) {
        List<String> told = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                told.add("inserted " + start + "+" + count);
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                told.add("changed " + start + "+" + count);
            }
        });
        return told;
    }

    /** Measures and lays the view out at the screen's size, so its rows exist. */
    public static void layout(View view) {
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        view.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, screen.widthPixels, screen.heightPixels);
    }

    /** Draws the screen's frames for a second, as a phone does, so what slides or turns (a page, a wheel) comes to rest. */
    public static void settle(View view) {
        View screen = view.getRootView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            screen.draw(canvas);
        }
    }

    /** The view of the row at that position, scrolled into sight as a user would. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("row " + position + " is not shown");
        }
        return holder.itemView;
    }

    /** Scrolls the list to the row at that position as a user would, once the list holds it; gives the row, whole in sight. */
    public static View scrolledTo(ListView list, int position) throws InterruptedException {
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position, 10000));
        list.setSelection(position);
        assertTrue(Screens.waitFor(() -> list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition(), 2000));
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue("row " + position + " is cut by its " + list.getHeight() + "-px list", row.getTop() >= 0 && row.getBottom() <= list.getHeight());
        return row;
    }

    /** Taps the middle of the view (a row) as a finger would: the view under that point takes the tap. */
    public static void tap(View view) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("no finger reaches " + view + ": " + view.getWidth() + "x" + view.getHeight());
        }
        // A user scrolls a view into sight first; one that still lies off the screen can't be tapped.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        int middleX = at[0] + view.getWidth() / 2;
        int middleY = at[1] + view.getHeight() / 2;
        // Nor can one whose middle a parent (a list, a scroll view) clips away.
        Rect seen = new Rect();
        int[] inWindow = new int[2];
        view.getLocationInWindow(inWindow);
        boolean clipped = !view.getGlobalVisibleRect(seen)
                || !seen.contains(inWindow[0] + view.getWidth() / 2, inWindow[1] + view.getHeight() / 2);
        if (clipped || middleX < 0 || middleY < 0 || middleX >= screen.widthPixels || middleY >= screen.heightPixels) {
            throw new AssertionError("no finger reaches " + view + " at " + middleX + "," + middleY + " off a "
                    + screen.widthPixels + "x" + screen.heightPixels + " screen");
        }
        // An item of a list or grid is tapped through its list, which tells the item click.
        View finger = view.getParent() instanceof AbsListView ? (View) view.getParent() : view;
        float x = view.getWidth() / 2f + (finger == view ? 0 : view.getLeft());
        float y = view.getHeight() / 2f + (finger == view ? 0 : view.getTop());
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            finger.dispatchTouchEvent(event);
            event.recycle();
        }
        if (finger == view) {
            Screens.idle();
        } else {
            // The list tells the click once the pressed state has shown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration() + 100));
        }
    }
}
