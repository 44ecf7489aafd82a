package com.talvemex.fqgamesdk.bean.result;

/**
 * PayPal 下单返回：Braintree 授权 token
 */
public class ResultPayPalInit {
    private String braintreeToken;

    public String getBraintreeToken() {
        return braintreeToken;
    }
}
