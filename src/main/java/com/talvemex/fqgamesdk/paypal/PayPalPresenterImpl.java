/*
 * Connects PayPalView and PayPalModel, registering itself with the view in the constructor.
 * requestPayPalOrder stores the order id from a successful reply and asks the view to launch
 * PayPal; submitPayment later sends the nonce with that stored id. A response code of "00000"
 * means success, any other code passes the server message to view.onPayFailed, and a transport
 * error sends "other pay failed". Callbacks arrive on the main thread through RetrofitUtils.
 */
package com.talvemex.fqgamesdk.paypal;

import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultPayPalInit;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class PayPalPresenterImpl implements PayPalPresenter {
    private PayPalView view;
    private PayPalModel model;
    /**
     * Set only by a successful order reply; submitPayment sends null if called before one.
     */
    private String orderNo;

    public PayPalPresenterImpl(PayPalView view, PayPalModel model) {
        this.view = view;
        this.model = model;

        // Runs last so the view holds a fully built presenter.
        view.attachPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void requestPayPalOrder(PaymentInfo paymentInfo) {
        model.requestPayPalOrder(paymentInfo, new Observer<ResultContent<ResultPayPalInit>>() {
            @Override
            public void onNext(@NonNull ResultContent<ResultPayPalInit> resultPayPalInitResultContent) {
                LogUtils.d("PayPalPresenter", "payPalInit onNext: " + new Gson().toJson(resultPayPalInitResultContent));
                // Only "00000" counts as success; the body is read only in that branch.
                if ("00000".equals(resultPayPalInitResultContent.getHead().getResponseCode())) {
                    orderNo = resultPayPalInitResultContent.getBody().getOrderId();
                    view.launchPayPal(resultPayPalInitResultContent.getBody());
                }else {
                    view.onPayFailed(resultPayPalInitResultContent.getHead().getResponseMsg());
                }
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
                // Network failures and non-2xx HTTP responses arrive here through the RxJava
                // adapter.
                view.onPayFailed("other pay failed");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void submitPayment(String nonce, String deviceData) {
        // Depends on orderNo saved by requestPayPalOrder, so that call must succeed first.
        model.requestPayPalPay(nonce, deviceData, orderNo, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onNext(@NonNull ResultContent<JSONObject> jsonObjectResultContent) {
                LogUtils.d("PayPalPresenter", "payPalPay onNext: " + new Gson().toJson(jsonObjectResultContent));
                if ("00000".equals(jsonObjectResultContent.getHead().getResponseCode())) {
                    view.onPaySuccess();
                }else {
                    view.onPayFailed(jsonObjectResultContent.getHead().getResponseMsg());
                }
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
                view.onPayFailed("other pay failed");
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
