/*
 * Paired callbacks for when a wheel's scrolling starts and finishes.
 */
package com.zenlelia.worldbuddy.model.wheelView;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
