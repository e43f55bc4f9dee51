/*
 * Holds permission name strings as compile-time constants, so code refers to them as
 * Manifest.permission.X and the compiler inlines each value where it is used.
 */
package com.zenlelia.worldbuddy;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "cn.rongcloud.im.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "com.zenlelia.worldbuddy.permission.JPUSH_MESSAGE";
        public static final String MESSAGE = "cn.rongcloud.im.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "cn.rongcloud.im.permission.MIPUSH_RECEIVE";
    }
}
