/*
 * Spaces items in repeating groups of four by adapter position, giving each slot its own left and
 * right inset in dp converted by UIUtils.dip2px.
 */
package com.zenlelia.worldbuddy.view.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenlelia.worldbuddy.view.indexcity.UIUtils;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpaceCount = 4;
    private int delta = UIUtils.dip2px(5f);

    public SpacesItemDecoration(int spaceCount) {
        this.mSpaceCount = spaceCount;

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 6 gives 6 % 4 == 2, so the item gets a left inset of 5dp and a right inset of
        // 2.5dp. NO_POSITION (-1) gives -1 % 4 == -1 in Java and so reaches the else branch.
        if (parent.getChildAdapterPosition(view) % 4 == 0) {
            outRect.left = 0;
            outRect.right = UIUtils.dip2px(7.5f);
        } else if (parent.getChildAdapterPosition(view) % 4 == 1) {
            outRect.left = 0;
            outRect.right = delta;
        } else if (parent.getChildAdapterPosition(view) % 4 == 2) {
            outRect.left = delta;
            outRect.right = UIUtils.dip2px(2.5f);
        } else if (parent.getChildAdapterPosition(view) % 4 == 3) {
            outRect.left = UIUtils.dip2px(7.5f);
            outRect.right = 0;
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

}
