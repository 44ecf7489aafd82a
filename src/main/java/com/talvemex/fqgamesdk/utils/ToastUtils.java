/*
 * Uses the application context, so a toast shows without an activity.
 */
package com.talvemex.fqgamesdk.utils;

import android.widget.Toast;

/**
 * 在应用上下文上弹出短提示
 */
public class ToastUtils {

    public static void show(String msg) {
        Toast.makeText(AppUtils.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
