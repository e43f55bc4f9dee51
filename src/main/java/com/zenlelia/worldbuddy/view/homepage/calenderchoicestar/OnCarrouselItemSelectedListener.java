/*
 * A callback for when a carrousel item becomes selected, passing that view and its position index.
 */
package com.zenlelia.worldbuddy.view.homepage.calenderchoicestar;

import android.view.View;

public interface OnCarrouselItemSelectedListener {
    /**
     * 由下标position的view被选中了
     */
    public void selected(View view, int position);
}
