package com.talvemex.fqgamesdk.paypal;

import com.talvemex.fqgamesdk.bean.result.ResultPayPalInit;

/**
 * PayPal screen as its presenter drives it.
 */
public interface PayPalView {
    void launchPayPal(ResultPayPalInit resultPayPalInit);

    void onPaySuccess();

    void onPayFailed(String msg);

    void attachPresenter(Object presenter);
}
