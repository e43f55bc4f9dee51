package com.zenlelia.worldbuddy.view.cityList.stickyheader;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws group headers for a vertical list whose adapter is a StickyHeaderAdapter. The first row
 * of each group gets room for its header above it; the header of the group at the top of the
 * list stays pinned to the top edge, and is pushed up by the next group's header as it arrives.
 * Header views are made once per header id and reused.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeaderAdapter mAdapter;
    private final Map<Long, RecyclerView.ViewHolder> mHeaderCache = new HashMap<>();

    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int top = 0;
        if (position != RecyclerView.NO_POSITION && hasHeader(position)) {
            top = getHeader(parent, position).itemView.getHeight();
        }
        outRect.set(0, top, 0, 0);
    }

    /** True when the row starts a group: it has a header id that differs from the row above. */
    private boolean hasHeader(int position) {
        long id = mAdapter.getHeaderId(position);
        if (id == StickyHeaderAdapter.NO_HEADER) return false;
        return position == 0 || mAdapter.getHeaderId(position - 1) != id;
    }

    @SuppressWarnings("unchecked")
    private RecyclerView.ViewHolder getHeader(RecyclerView parent, int position) {
        long id = mAdapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = mHeaderCache.get(id);
        if (holder == null) {
            holder = mAdapter.onCreateHeaderViewHolder(parent);
            mAdapter.onBindHeaderViewHolder(holder, position);
            measureHeader(parent, holder.itemView);
            mHeaderCache.put(id, holder);
        } else if (holder.itemView.getWidth() != availableWidth(parent)) {
            measureHeader(parent, holder.itemView);
        }
        return holder;
    }

    private static int availableWidth(RecyclerView parent) {
        return Math.max(0, parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight());
    }

    private static void measureHeader(RecyclerView parent, View header) {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        int lpHeight = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(availableWidth(parent), View.MeasureSpec.EXACTLY);
        int heightSpec = lpHeight > 0
                ? View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        header.measure(widthSpec, heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        int topEdge = parent.getPaddingTop();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;
            if (mAdapter.getHeaderId(position) == StickyHeaderAdapter.NO_HEADER) continue;
            boolean first = i == 0;
            if (!first && !hasHeader(position)) continue;

            View header = getHeader(parent, position).itemView;
            int height = header.getHeight();
            int top = (int) child.getY() - height;
            if (first) {
                // The top group's header sticks to the top edge ...
                top = Math.max(topEdge, top);
                // ... until the next group's header pushes it up.
                for (int j = i + 1; j < count; j++) {
                    View next = parent.getChildAt(j);
                    int nextPos = parent.getChildAdapterPosition(next);
                    if (nextPos == RecyclerView.NO_POSITION || !hasHeader(nextPos)) continue;
                    int nextHeaderTop = (int) next.getY() - getHeader(parent, nextPos).itemView.getHeight();
                    if (nextHeaderTop < top + height) {
                        top = nextHeaderTop - height;
                    }
                    break;
                }
            }
            canvas.save();
            canvas.translate(parent.getPaddingLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }
}
