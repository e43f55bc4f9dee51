package com.zenlelia.worldbuddy.model.wheelView;

/**
 * Wheel adapter interface.
 */

public interface WheelAdapter {

    /** Wheel items count */
    int getItemsCount();

    /**
     * Gets a wheel item by index.
     * @param index the item index
     * @return the wheel item text or null
     */
    String getItem(int index);

    /** Wheel maximum value length. */
    int getMaximumLength();
}
