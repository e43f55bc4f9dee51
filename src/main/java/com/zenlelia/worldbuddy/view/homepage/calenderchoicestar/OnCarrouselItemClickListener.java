/*
 * A callback for a click on a carrousel item, passing the clicked view and its position index.
 */
package com.zenlelia.worldbuddy.view.homepage.calenderchoicestar;

import android.view.View;

public interface OnCarrouselItemClickListener {
    /**
     * 由下标position的view被点击了
     */
    public void onItemClick(View view, int position);
}
