package com.talvemex.fqgamesdk.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.cp.RoleInfo;
import com.talvemex.fqgamesdk.googleutils.GooglePayUtils;
import com.talvemex.fqgamesdk.result.IResult;
import com.talvemex.fqgamesdk.result.OnAdInterListener;
import com.talvemex.fqgamesdk.result.OnAdVideoRewardListener;
import com.talvemex.fqgamesdk.result.OnExitListener;
import com.talvemex.fqgamesdk.result.SwitchAccountListener;
import com.talvemex.fqgamesdk.utils.AppUtils;

/**
 * SDK 对游戏的入口：保存游戏的回调，再交给 FqGameHandler
 */
public final class FqGame {

    // FqGame.isAdReady 的广告类型
    public static final int AD_TYPE_BANNER = 1;
    public static final int AD_TYPE_FB_BANNER = 2;
    public static final int AD_TYPE_NATIVE = 3;
    public static final int AD_TYPE_INTER = 4;
    public static final int AD_TYPE_VIDEO = 5;

    public static IResult<String> sIResultInit;
    public static IResult<LoginInfo> sIResultLoginInfo;
    public static IResult<String> sIResultPay;
    public static IResult<Boolean> sIResultSubscribe;
    public static SwitchAccountListener sSwitchAccountListener;
    public static OnExitListener sOnExitListener;
    public static OnAdVideoRewardListener sOnAdVideoRewardListener;
    public static OnAdInterListener sOnAdInterListener;

    public static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * 本进程内登录成功的次数
     */
    public static int sLoginSuccessTimes;

    /**
     * 必须最先调用：保存应用上下文、创建 Firebase Analytics，再开始初始化
     */
    public static void init(@NonNull Activity activity, IResult<String> result) {
        sIResultInit = result;
        AppUtils.init(activity);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        FqGameHandler.init(activity);
    }

    public static void login(@NonNull Activity activity, IResult<LoginInfo> result) {
        sIResultLoginInfo = result;
        FqGameHandler.login(activity);
    }

    public static void autoLogin(@NonNull Activity activity, IResult<LoginInfo> result) {
        sIResultLoginInfo = result;
        FqGameHandler.autoLogin(activity);
    }

    public static void logout() {
        FqGameHandler.logout();
    }

    public static void exitLogin() {
        FqGameHandler.exitLogin();
    }

    /**
     * listener 在之后每次登出时收到 onLogout
     */
    public static void switchAccount(SwitchAccountListener listener) {
        sSwitchAccountListener = listener;
        FqGameHandler.switchAccount();
    }

    public static void showExitDialog(@NonNull Activity activity, OnExitListener listener) {
        sOnExitListener = listener;
        FqGameHandler.showExitDialog(activity);
    }

    public static void pay(@NonNull Activity activity, @NonNull PaymentInfo paymentInfo, IResult<String> result) {
        sIResultPay = result;
        FqGameHandler.payPublic(activity, paymentInfo);
    }

    public static void payGoogle(@NonNull Activity activity, @NonNull PaymentInfo paymentInfo, IResult<String> result) {
        sIResultPay = result;
        FqGameHandler.payGoogle(activity, paymentInfo);
    }

    public static void payMi(@NonNull Activity activity, @NonNull PaymentInfo paymentInfo, IResult<String> result) {
        sIResultPay = result;
        FqGameHandler.payMi(activity, paymentInfo);
    }

    public static void submitRoleInfo(@NonNull RoleInfo roleInfo) {
        FqGameHandler.submitRoleInfo(roleInfo);
    }

    public static void querySubscribeType(String productId, IResult<Boolean> result) {
        sIResultSubscribe = result;
        FqGameHandler.querySubscribeType(productId);
    }

    public static void showRewardedVideo(Activity activity, OnAdVideoRewardListener listener) {
        sOnAdVideoRewardListener = listener;
        FqGameHandler.showRewardedVideo(activity);
    }

    public static void showAdmobInter(Activity activity, OnAdInterListener listener) {
        sOnAdInterListener = listener;
        FqGameHandler.showAdmobInter(activity);
    }

    public static void showBanner(Activity activity) {
        FqGameHandler.showBanner(activity);
    }

    public static void showFbBanner(Activity activity) {
        FqGameHandler.showFbBanner(activity);
    }

    public static void closeBannerAd(Activity activity) {
        FqGameHandler.closeBannerAd(activity);
    }

    public static boolean isAdReady(Activity activity, int adType) {
        return FqGameHandler.isAdReady(activity, adType);
    }

    public static void logEvent(String event) {
        FqGameHandler.logEvent(event);
    }

    public static void logEvent(String event, Bundle bundle) {
        FqGameHandler.logEvent(event, bundle);
    }

    public static void logFirebaseEvent(String event, Bundle bundle) {
        FqGameHandler.logFirebaseEvent(event, bundle);
    }

    public static void logFbEvent(String event) {
        FqGameHandler.logFbEvent(event);
    }

    public static void trackInitiatedCheckout(String fb_content_id, String fb_content_title, String fb_content_type,
                                              String fb_currency, String fb_description, String fb_iap_product_type,
                                              int fb_num_items, boolean fb_payment_info_available,
                                              String fb_transaction_date, double valueToSum) {
        FqGameHandler.trackInitiatedCheckout(fb_content_id, fb_content_title, fb_content_type, fb_currency, fb_description,
                fb_iap_product_type, fb_num_items, fb_payment_info_available, fb_transaction_date, valueToSum);
    }

    public static void logCompleteRegistration(String registrationMethod) {
        FqGameHandler.logCompleteRegistration(registrationMethod);
    }

    public static void logPurchase(String fb_content_id, String fb_content_title, String fb_content_type,
                                   String fb_currency, String fb_description, String fb_iap_product_type,
                                   String fb_transaction_date, double valueToSum, String fb_iap_package_name,
                                   String fb_iap_product_description, String fb_iap_product_id,
                                   String fb_iap_purchase_token, String fb_transaction_id) {
        FqGameHandler.logPurchase(fb_content_id, fb_content_title, fb_content_type, fb_currency, fb_description,
                fb_iap_product_type, fb_transaction_date, valueToSum, fb_iap_package_name,
                fb_iap_product_description, fb_iap_product_id, fb_iap_purchase_token, fb_transaction_id);
    }

    public static void shareLink(Activity activity, String url, String quote) {
        FqGameHandler.shareLink(activity, url, quote);
    }

    public static void sharePhoto(Activity activity, Bitmap bitmap) {
        FqGameHandler.sharePhoto(activity, bitmap);
    }

    public static void openStore(Activity activity, String packageName) {
        FqGameHandler.openStore(activity, packageName);
    }

    public static void vibrate(Activity activity, long milliseconds) {
        FqGameHandler.vibrate(activity, milliseconds);
    }

    /**
     * 游戏页面 onResume 时调用（从网页支付返回）
     */
    public static void onResume(Activity activity) {
        GooglePayUtils.getInstance().onResume(activity);
    }
}
