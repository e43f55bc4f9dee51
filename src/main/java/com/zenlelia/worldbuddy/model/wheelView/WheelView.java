package com.zenlelia.worldbuddy.model.wheelView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel. It shows visibleItems rows of equal height with the current item in the
 * middle; dragging scrolls through the items (wrapping round when cyclic), releasing snaps to the
 * nearest one, and a tap reports the tapped item. Rows come from a WheelViewAdapter, or from a
 * text WheelAdapter shown as plain text rows.
 */
public class WheelView extends ViewGroup {

    private static final int DEF_VISIBLE_ITEMS = 5;
    private static final int DEF_ITEM_HEIGHT_DP = 40;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private int itemHeight;
    private boolean cyclic = false;

    /** Holds visibleItems + 2 rows: one spare above and below for partial scrolling. */
    private final LinearLayout itemsLayout;
    private int scrollingOffset;
    private boolean isScrollingPerformed;
    private float downY;
    private float lastY;
    private final int touchSlop;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onInvalidated() {
            onDataChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEF_ITEM_HEIGHT_DP,
                context.getResources().getDisplayMetrics());
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(itemsLayout);
    }

    // ---------------------------------------------------------------- adapter

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        currentItem = clampOrWrap(currentItem);
        scrollingOffset = 0;
        rebuildItems();
    }

    /**
     * Shows the items of a text adapter as centred text rows.
     */
    public void setAdapter(final WheelAdapter adapter) {
        setViewAdapter(adapter == null ? null : new TextWheelAdapter(adapter));
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void onDataChanged() {
        currentItem = clampOrWrap(currentItem);
        scrollingOffset = 0;
        rebuildItems();
    }

    // ---------------------------------------------------------------- state

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Selects the item; an index outside the items is wrapped round when cyclic, else ignored.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = wrap(index, count);
        }
        scrollingOffset = 0;
        changeCurrentItem(index);
        applyOffset();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        rebuildItems();
        requestLayout();
    }

    /** Row height in pixels. */
    public void setItemHeight(int heightPx) {
        if (heightPx > 0) {
            itemHeight = heightPx;
            rebuildItems();
            requestLayout();
        }
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rebuildItems();
    }

    // ---------------------------------------------------------------- listeners

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void removeClickingListener(OnWheelClickedListener listener) {
        clickingListeners.remove(listener);
    }

    // ---------------------------------------------------------------- rows

    private void changeCurrentItem(int index) {
        if (index == currentItem) {
            rebuildItems();
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuildItems();
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
        }
    }

    private void rebuildItems() {
        itemsLayout.removeAllViews();
        if (getItemsCount() > 0) {
            int half = visibleItems / 2;
            for (int i = currentItem - half - 1; i <= currentItem + half + 1; i++) {
                View row = getRowView(i);
                itemsLayout.addView(row, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
            }
        }
        applyOffset();
        requestLayout();
    }

    private View getRowView(int index) {
        int count = getItemsCount();
        View view = null;
        if (cyclic) {
            view = viewAdapter.getItem(wrap(index, count), null, itemsLayout);
        } else if (index >= 0 && index < count) {
            view = viewAdapter.getItem(index, null, itemsLayout);
        } else {
            view = viewAdapter.getEmptyItem(null, itemsLayout);
        }
        if (view == null) {
            view = new View(getContext());
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private static int wrap(int index, int count) {
        return ((index % count) + count) % count;
    }

    private int clampOrWrap(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        if (cyclic) {
            return wrap(index, count);
        }
        return Math.max(0, Math.min(index, count - 1));
    }

    private void applyOffset() {
        itemsLayout.setTranslationY(scrollingOffset);
    }

    // ---------------------------------------------------------------- layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rowsHeight = itemHeight * (visibleItems + 2);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            itemsLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(rowsHeight, MeasureSpec.EXACTLY));
            width = Math.max(itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(),
                    getSuggestedMinimumWidth());
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }
        int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        itemsLayout.measure(
                MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(rowsHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The middle row sits in the middle of the wheel; the spare top row is above the view.
        int contentHeight = b - t - getPaddingTop() - getPaddingBottom();
        int top = getPaddingTop() + (contentHeight - itemHeight * visibleItems) / 2 - itemHeight;
        itemsLayout.layout(getPaddingLeft(), top, getPaddingLeft() + itemsLayout.getMeasuredWidth(),
                top + itemsLayout.getMeasuredHeight());
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The wheel handles all touches itself; rows are not clickable on their own.
        return isEnabled() && getItemsCount() > 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                lastY = y;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isScrollingPerformed && Math.abs(y - downY) > touchSlop) {
                    isScrollingPerformed = true;
                    for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                        listener.onScrollingStarted(this);
                    }
                }
                if (isScrollingPerformed) {
                    doScroll((int) (y - lastY));
                }
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (isScrollingPerformed) {
                    finishScrolling();
                } else {
                    onTap(y);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (isScrollingPerformed) {
                    finishScrolling();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Moves the rows by delta pixels; a positive delta (dragging down) brings earlier items to the
     * middle. Each whole row scrolled changes the current item.
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        scrollingOffset += delta;
        int steps = scrollingOffset / itemHeight;
        int target = currentItem - steps;
        if (!cyclic) {
            target = Math.max(0, Math.min(target, count - 1));
        } else {
            target = wrap(target, count);
        }
        if (steps != 0) {
            scrollingOffset -= steps * itemHeight;
            changeCurrentItem(target);
        }
        if (!cyclic) {
            // No pulling past the first or the last item by more than half a row.
            if (currentItem == 0 && scrollingOffset > itemHeight / 2) {
                scrollingOffset = itemHeight / 2;
            }
            if (currentItem == count - 1 && scrollingOffset < -itemHeight / 2) {
                scrollingOffset = -itemHeight / 2;
            }
        }
        applyOffset();
    }

    private void finishScrolling() {
        int count = getItemsCount();
        int target = currentItem;
        if (scrollingOffset > itemHeight / 2) {
            target = currentItem - 1;
        } else if (scrollingOffset < -itemHeight / 2) {
            target = currentItem + 1;
        }
        if (cyclic) {
            target = wrap(target, count);
        } else {
            target = Math.max(0, Math.min(target, count - 1));
        }
        scrollingOffset = 0;
        changeCurrentItem(target);
        applyOffset();
        isScrollingPerformed = false;
        for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }

    private void onTap(float y) {
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float top = getPaddingTop() + (contentHeight - itemHeight * visibleItems) / 2f;
        if (y < top) {
            return;
        }
        int row = (int) ((y - top) / itemHeight);
        if (row >= visibleItems) {
            return;
        }
        int index = currentItem + row - visibleItems / 2;
        int count = getItemsCount();
        if (cyclic) {
            index = wrap(index, count);
        } else if (index < 0 || index >= count) {
            return;
        }
        for (OnWheelClickedListener listener : new ArrayList<>(clickingListeners)) {
            listener.onItemClicked(this, index);
        }
    }

    /**
     * Rows for a text adapter: one centred TextView per item.
     */
    private class TextWheelAdapter implements WheelViewAdapter {
        private final WheelAdapter adapter;

        TextWheelAdapter(WheelAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getItemsCount() {
            return adapter.getItemsCount();
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            TextView textView = newTextView(parent);
            textView.setText(adapter.getItem(index));
            return textView;
        }

        @Override
        public View getEmptyItem(View convertView, ViewGroup parent) {
            return newTextView(parent);
        }

        private TextView newTextView(ViewGroup parent) {
            TextView textView = new TextView(parent.getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(0xFF333333);
            textView.setSingleLine(true);
            return textView;
        }

        // A text adapter has no change notifications, so there is nothing to observe.
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
        }
    }
}
