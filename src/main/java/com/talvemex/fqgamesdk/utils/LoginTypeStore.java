/*
 * Reads and writes the last login type and the last payment in PreferenceStore under fixed keys.
 * isThirdPartyLogin compares the saved type with a list that holds both the numeric codes and the
 * names, so either spelling counts.
 */
package com.talvemex.fqgamesdk.utils;

import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.config.SdkConfig;

import java.util.Arrays;
import java.util.List;

/**
 * 在 PreferenceStore 中保存最近的登录方式和最近一次支付
 */
public class LoginTypeStore {
    private static final String KEY_LOGIN_TYPE = "login_type";

    /**
     * 第三方登录：Facebook（0）和 Google（1），注册时以名称保存
     */
    private static final List<String> THIRD_PARTY_TYPES = Arrays.asList("0", "1", "FaceBook", "Google");

    /**
     * 保存本次登录的方式（SdkConfig.loginType）
     */
    public static void saveLoginType() {
        saveLoginType(SdkConfig.loginType);
    }

    public static void saveLoginType(String loginType) {
        PreferenceStore.getInstance().putString(KEY_LOGIN_TYPE, loginType);
    }

    public static String getLoginType() {
        return PreferenceStore.getInstance().getString(KEY_LOGIN_TYPE, "");
    }

    public static boolean isThirdPartyLogin() {
        // An empty type, returned when nothing was saved, is not in the list, so the result is
        // false.
        return THIRD_PARTY_TYPES.contains(getLoginType());
    }

    /**
     * 记录已完成的支付：游戏订单号、实付金额和币种
     */
    public static void savePayment(PaymentInfo paymentInfo, String price, String currency) {
        // Each put is its own apply, so the three keys are written separately, not as one edit.
        PreferenceStore.getInstance().putString("last_pay_bill_no", paymentInfo.getCpBillNo());
        PreferenceStore.getInstance().putString("last_pay_price", price);
        PreferenceStore.getInstance().putString("last_pay_currency", currency);
    }
}
