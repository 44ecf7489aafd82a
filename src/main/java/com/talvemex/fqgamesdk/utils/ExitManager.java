/*
 * Lazily created singleton. Its exit method first finishes the activities ActivityUtils recorded,
 * then ends the game through AppUtils.exitApp.
 */
package com.talvemex.fqgamesdk.utils;

import android.app.Activity;

/**
 * 退出游戏：关闭 SDK 的页面，再结束游戏页面和进程
 */
public class ExitManager {
    private static ExitManager instance;

    public static ExitManager getInstance() {
        if (instance == null) {
            instance = new ExitManager();
        }
        return instance;
    }

    public void exit(Activity activity) {
        ActivityUtils.finishAll();
        AppUtils.exitApp(activity);
    }
}
