/*
 * Pairs an arbitrary list item with a checked flag that starts false; the adapters read the flag
 * to style rows and to collect the selected ones.
 */
package com.zenlelia.worldbuddy.view.filter;

public class FilterItemViewModel {
    private Object itemData;
    private boolean isChecked;

    public FilterItemViewModel(Object itemData) {
        this.itemData = itemData;
        this.isChecked = false;
    }

    public Object getItemData() {
        return itemData;
    }

    public void setItemData(Object itemData) {
        this.itemData = itemData;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
