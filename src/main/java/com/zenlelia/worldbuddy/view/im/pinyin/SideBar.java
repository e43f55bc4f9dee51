package com.zenlelia.worldbuddy.view.im.pinyin;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The friend list's A-Z index strip. It is the same strip as utils.SideBar (letters, listener
 * and TextView hint are all inherited); this type exists because FriendsListActivity names it
 * under this package.
 */
public class SideBar extends com.zenlelia.worldbuddy.utils.SideBar {

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
