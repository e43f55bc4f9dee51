package com.zenlelia.worldbuddy.utils;

import cn.sharesdk.framework.ShareSDK;

/**
 * Values the share screens read. The share SDK is used through its static members
 * (ShareSDK.getPlatform), so no instance needs to be made: the field only names the class for
 * the screens that reach those members through it.
 */
public class PublicStaticData {

    public static ShareSDK myShareSDK;
}
