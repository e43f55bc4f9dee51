package com.zenlelia.worldbuddy.model.wheelView;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever current wheel positions is changed:
 * <ul>
 * <li> New Wheel position is set
 * <li> Wheel view is scrolled
 * </ul>
 */
public interface OnWheelChangedListener {
    /**
     * oldValue is the position before the change, newValue the position after it.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
