/*
 * Declares a single no-argument callback, onNewsClick, for implementers to handle.
 */
package com.zenlelia.worldbuddy.controller.listener;

public interface NewsClickListener {

    public void onNewsClick();
}
