package com.talvemex.fqgamesdk.bean.result;

/**
 * PayPal 下单返回：订单号与 Braintree 授权 token
 */
public class ResultPayPalInit {
    private String orderId;
    private String braintreeToken;

    public String getOrderId() {
        return orderId;
    }

    public String getBraintreeToken() {
        return braintreeToken;
    }
}
