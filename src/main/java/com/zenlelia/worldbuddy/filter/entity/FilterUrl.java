package com.zenlelia.worldbuddy.filter.entity;

/**
 * The current choices of the drop-down filters, one shared instance for the whole app: the left
 * and right labels picked in the double list, the tab that chose last (position) and the text for
 * that tab (positionTitle). clear() resets them all, so a screen that is left does not pass its
 * choices on.
 */
public class FilterUrl {

    private static volatile FilterUrl sInstance;

    public String doubleListLeft;
    public String doubleListRight;
    public int position;
    public String positionTitle;

    private FilterUrl() {
    }

    public static FilterUrl instance() {
        if (sInstance == null) {
            synchronized (FilterUrl.class) {
                if (sInstance == null) {
                    sInstance = new FilterUrl();
                }
            }
        }
        return sInstance;
    }

    public void clear() {
        doubleListLeft = null;
        doubleListRight = null;
        position = 0;
        positionTitle = null;
    }
}
