/*
 * Network side of the PayPal flow: one call asks for an order and Braintree token for a
 * PaymentInfo, the other submits a nonce, device data and order number; both report to an RxJava
 * Observer.
 */
package com.talvemex.fqgamesdk.paypal;

import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultPayPalInit;

import io.reactivex.Observer;

import org.json.JSONObject;

public interface PayPalModel {
    void requestPayPalOrder(PaymentInfo paymentInfo, Observer<ResultContent<ResultPayPalInit>> observer);

    void requestPayPalPay(String nonce, String deviceData, String orderNo, Observer<ResultContent<JSONObject>> callback);

}
