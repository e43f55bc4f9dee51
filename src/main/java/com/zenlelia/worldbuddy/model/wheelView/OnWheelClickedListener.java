/*
 * Callback receiving the wheel and the index of its clicked item.
 */
package com.zenlelia.worldbuddy.model.wheelView;

public interface OnWheelClickedListener {

    void onItemClicked(WheelView wheel, int itemIndex);
}
