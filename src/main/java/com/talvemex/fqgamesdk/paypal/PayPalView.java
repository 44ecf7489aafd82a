package com.talvemex.fqgamesdk.paypal;

import com.talvemex.fqgamesdk.bean.result.ResultPayPalInit;

/**
 * PayPal screen as its presenter drives it.
 */
public interface PayPalView {
    void launchPayPal(ResultPayPalInit resultPayPalInit);

    void onPaySuccess();

    void onPayFailed(String msg);

    // not getUserId: Context has a hidden int getUserId()
    String getPayUserId();

    void attachPresenter(Object presenter);
}
