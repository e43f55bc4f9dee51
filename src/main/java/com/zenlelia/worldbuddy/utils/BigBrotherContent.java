/*
 * Keeps the WeChat app id in one compile-time constant.
 */
package com.zenlelia.worldbuddy.utils;

/**  学长帮忙 微信appid
 * */
public class BigBrotherContent {
    public static final String WX_APPID = "YOUR_WX_APPID";
}
