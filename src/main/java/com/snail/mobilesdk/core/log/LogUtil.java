package com.snail.mobilesdk.core.log;

/**
 * The mobile SDK's log, on the same levels as the billing SDK's.
 */
public class LogUtil {

    public static void v(String tag, String msg) {
        com.cyrorel.utils.LogUtil.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        com.cyrorel.utils.LogUtil.d(tag, msg);
    }

    public static void w(String tag, Throwable tr) {
        com.cyrorel.utils.LogUtil.w(tag, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        com.cyrorel.utils.LogUtil.e(tag, msg, tr);
    }
}
