/*
 * Builds Firebase event bundles for a login and a Google Play purchase, and hands them to
 * FqGameHandler.logFirebaseEvent. The login method is the type LoginTypeStore last saved.
 */
package com.talvemex.fqgamesdk.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.talvemex.fqgamesdk.common.FqGameHandler;

/**
 * 登录和 Google 支付的 Firebase 事件
 */
public class AnalyticsUtils {

    public static void trackLogin() {
        Bundle bundle = new Bundle();
        bundle.putString("method", LoginTypeStore.getLoginType());
        FqGameHandler.logFirebaseEvent("login", bundle);
    }

    public static void trackPurchase(Purchase purchase, double price, String currency) {
        Bundle bundle = new Bundle();
        bundle.putString("transaction_id", purchase.getOrderId());
        // A purchase can hold several products; their ids are joined with commas, so [a, b]
        // becomes "a,b".
        bundle.putString("item_id", TextUtils.join(",", purchase.getProducts()));
        bundle.putDouble("value", price);
        bundle.putString("currency", currency);
        FqGameHandler.logFirebaseEvent("google_pay_purchase", bundle);
    }
}
