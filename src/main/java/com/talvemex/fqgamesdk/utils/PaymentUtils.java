package com.talvemex.fqgamesdk.utils;

import android.app.Activity;

import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.paypal.PayPalActivity;

/**
 * PayPal payment: opens PayPalActivity for the order, which reports to FqGameHandler.payCallBack.
 */
public class PaymentUtils {
    public static void pay(Activity activity, PaymentInfo paymentInfo) {
        activity.startActivity(PayPalActivity.createIntent(activity, paymentInfo));
    }
}
