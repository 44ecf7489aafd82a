package com.talvemex.fqgamesdk.paypal;

import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;

/**
 * PayPal flow: fetch the order's Braintree token, then submit the payer's nonce.
 */
public interface PayPalPresenter {
    void start();

    void requestPayPalOrder(PaymentInfo paymentInfo);

    void submitPayment(String nonce, String deviceData);
}
