/*
 * Wraps android.util.Log with a minimum priority. Each helper passes its fixed priority to print,
 * which drops any message below logLevel. setLogLevel changes that threshold at runtime.
 */
package com.talvemex.fqgamesdk.utils;

import android.util.Log;

/**
 * SDK 日志：低于当前级别的日志不输出
 */
public class LogUtils {
    private static final String TAG = "FQSDK_LOG";

    /**
     * 输出的最低级别（android.util.Log 的 VERBOSE..ERROR，2..6）
     */
    private static int logLevel = Log.DEBUG;

    /**
     * 安装来源的 logLevel 参数：数字级别，无法解析时保持原级别
     */
    public static void setLogLevel(String level) {
        try {
            // trim lets a value such as " 4 " parse; 4 is INFO, so debug output stops while info
            // and error output remain.
            logLevel = Integer.parseInt(level.trim());
        } catch (NumberFormatException e) {
            Log.w(TAG, "setLogLevel: " + level);
        }
    }

    private static void print(int priority, String tag, String msg) {
        if (priority >= logLevel) {
            // valueOf makes a null message print as the text "null".
            Log.println(priority, tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        print(Log.DEBUG, TAG, msg);
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void e(String msg) {
        print(Log.ERROR, TAG, msg);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }
}
