// Stand-in for the carousel layout manager (com.azoft.carousellayoutmanager
// .CarouselZoomPostLayoutListener): shrinks and fades items by their distance from the centre.
package com.azoft.carousellayoutmanager;

import android.view.View;

public class CarouselZoomPostLayoutListener implements CarouselLayoutManager.PostLayoutListener {

    @Override
    public void transformChild(View child, float itemPositionToCenterDiff) {
        float distance = Math.min(1f, Math.abs(itemPositionToCenterDiff));
        float scale = 1f - 0.25f * distance;
        child.setScaleX(scale);
        child.setScaleY(scale);
        child.setAlpha(1f - 0.3f * distance);
        // Nearer items are drawn above farther ones.
        child.setTranslationZ(-Math.abs(itemPositionToCenterDiff));
    }
}
