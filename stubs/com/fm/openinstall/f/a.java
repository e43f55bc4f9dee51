// Stand-in for OpenInstall (install/wake-up attribution SDK), internal: the launch-intent extra naming
// where a launch came from (a), and the two sources that count as a wake-up (b, c).
package com.fm.openinstall.f;

public class a {

    public static String a = "openinstall_source";
    public static String b = "app_store";
    public static String c = "wake_up_link";
}
