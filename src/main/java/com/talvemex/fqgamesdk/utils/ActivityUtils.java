/*
 * Keeps a static list of SDK activities so they can be finished together; ExitManager.exit calls
 * finishAll before ending the app.
 */
package com.talvemex.fqgamesdk.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录 SDK 打开的页面，退出游戏时一起关闭
 */
public class ActivityUtils {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing drops the references, so finished activities are no longer held by the list.
        activities.clear();
    }
}
