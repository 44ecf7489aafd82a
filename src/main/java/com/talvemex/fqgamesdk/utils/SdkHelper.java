/*
 * Keeps Firebase Analytics tied to the current account. The user id is cleared before a login, and
 * set to SdkConfig.uid after a login and after a reset for a new account. reportRevenue logs a
 * pay_revenue event through FqGameHandler. Each analytics call is skipped while
 * FqGame.mFirebaseAnalytics is null.
 */
package com.talvemex.fqgamesdk.utils;

import android.os.Bundle;

import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.config.SdkConfig;

/**
 * 把登录的账号和支付收入同步给 Firebase Analytics
 */
public class SdkHelper {

    /**
     * 登录成功后，分析数据归到该 uid
     */
    public static void afterLogin() {
        if (FqGame.mFirebaseAnalytics != null) {
            FqGame.mFirebaseAnalytics.setUserId(SdkConfig.uid);
        }
    }

    /**
     * 新登录开始前，清除上一个账号的 uid
     */
    public static void prepareLogin() {
        if (FqGame.mFirebaseAnalytics != null) {
            FqGame.mFirebaseAnalytics.setUserId(null);
        }
    }

    /**
     * 新注册的账号：重置本机的分析数据，再归到当前 uid
     */
    public static void resetSession() {
        if (FqGame.mFirebaseAnalytics != null) {
            FqGame.mFirebaseAnalytics.resetAnalyticsData();
        }
        afterLogin();
    }

    public static void reportRevenue(double revenue, String currency) {
        Bundle bundle = new Bundle();
        bundle.putDouble("value", revenue);
        bundle.putString("currency", currency);
        FqGameHandler.logFirebaseEvent("pay_revenue", bundle);
    }
}
