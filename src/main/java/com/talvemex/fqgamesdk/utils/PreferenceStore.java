/*
 * Lazily created singleton over one private SharedPreferences file, fetched on each call through
 * AppUtils.getAppContext(). Besides generic string and boolean access, it keeps the first-init
 * time, day-2 and day-7 retention flags and an unreported ad-revenue sum. Writes use apply, which
 * updates memory at once and saves to disk in the background.
 */
package com.talvemex.fqgamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地键值存储（SharedPreferences）
 */
public class PreferenceStore {
    private static final String NAME = "fq_game_sdk";
    private static final String KEY_INSTALL_TIME = "install_time";
    private static final String KEY_D2_RETENTION = "d2_retention_committed";
    private static final String KEY_D7_RETENTION = "d7_retention_committed";
    private static final String KEY_TOTAL_AD_REVENUE = "total_ad_revenue";

    private static PreferenceStore instance;

    public static PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        // Android caches preferences per file name, so repeated lookups return the same object.
        return AppUtils.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * 首次成功初始化的时间（毫秒），未记录时为 0
     */
    public long getInstallTime() {
        // 0 means no record, so a caller can tell an unset time from a real one.
        return prefs().getLong(KEY_INSTALL_TIME, 0);
    }

    public void recordInstallTime() {
        prefs().edit().putLong(KEY_INSTALL_TIME, System.currentTimeMillis()).apply();
    }

    public boolean isD2RetentionCommitted() {
        return getBoolean(KEY_D2_RETENTION, false);
    }

    public void markD2RetentionCommitted() {
        putBoolean(KEY_D2_RETENTION, true);
    }

    public boolean isD7RetentionCommitted() {
        return getBoolean(KEY_D7_RETENTION, false);
    }

    public void markD7RetentionCommitted() {
        putBoolean(KEY_D7_RETENTION, true);
    }

    /**
     * 尚未上报的广告收益累计（美元）
     */
    public float getTotalAdRevenue() {
        return prefs().getFloat(KEY_TOTAL_AD_REVENUE, 0f);
    }

    /**
     * Stores the whole sum, not an increment; to accumulate, add to getTotalAdRevenue first.
     */
    public void setTotalAdRevenue(float value) {
        prefs().edit().putFloat(KEY_TOTAL_AD_REVENUE, value).apply();
    }
}
