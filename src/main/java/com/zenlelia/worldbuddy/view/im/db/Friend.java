package com.zenlelia.worldbuddy.view.im.db;

/**
 * A chat friend of the filtered friend list. The friend list screen only declares a list of them
 * and reads no part of one, so the class holds nothing.
 */
public class Friend {
}
