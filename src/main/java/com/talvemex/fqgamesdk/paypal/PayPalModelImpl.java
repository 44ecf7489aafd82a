/*
 * Builds JSON request strings with RequestParamsBuilder and hands them to the RetrofitUtils
 * singleton, which sends them on an IO thread and delivers replies to the observer on the main
 * thread. Neither method keeps state, and both return before the reply arrives.
 */
package com.talvemex.fqgamesdk.paypal;

import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultPayPalInit;
import com.talvemex.fqgamesdk.utils.RequestParamsBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import org.json.JSONObject;

public class PayPalModelImpl implements PayPalModel {
    @Override
    public void requestPayPalOrder(PaymentInfo paymentInfo, Observer<ResultContent<ResultPayPalInit>> observer) {
        String jsonString = RequestParamsBuilder.getInstance().buildPayPalOrder(paymentInfo);
        RetrofitUtils.getInstance().payPalOrder(jsonString, observer);
    }

    @Override
    public void requestPayPalPay(String nonce, String deviceData, String orderNo, Observer<ResultContent<JSONObject>> callback) {
        // orderNo comes from the presenter and is null unless an order reply succeeded earlier.
        String jsonString = RequestParamsBuilder.getInstance().buildPayPalPay(nonce, deviceData, orderNo);
        RetrofitUtils.getInstance().payPalPay(jsonString, callback);
    }

}
