/*
 * Runs a payment through Mi store billing in three steps. The server creates an order,
 * MiStoreBilling.pay collects payment for that order and product, and the purchase token is sent
 * back to the server for confirmation. The LoadingDialog shown in pay stays up until the
 * confirmation succeeds or payFail runs, and either ending reports to FqGameHandler.payCallBack.
 * The singleton keeps the current activity, payment info and dialog in fields, so each new pay
 * call replaces them for all later steps.
 */
package com.talvemex.fqgamesdk.miutils;

import android.app.Activity;
import android.text.TextUtils;

import com.mistore.billing.MiStoreBilling;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.req.ReqMiConsumeBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultMiPayCreatBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.RequestParamsBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.view.LoadingDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 小米支付: 服务器建单 → 小米商店支付 → 服务器确认, 结果回调 FqGameHandler.payCallBack
 */
public class MiPayUtils {
    private static final String TAG = "FQSDK_LOG";
    /**
     * Created lazily on the first getInstance call.
     */
    private static MiPayUtils instance;
    /**
     * These fields are overwritten by each pay call and read by that call's later callbacks.
     */
    private Activity activity;
    private PaymentInfo paymentInfo;
    private LoadingDialog loadingDialog;

    public static MiPayUtils getInstance() {
        if (instance == null) {
            instance = new MiPayUtils();
        }
        return instance;
    }

    public void pay(Activity activity, PaymentInfo paymentInfo) {
        // The dialog is shown before validation, so payFail always has a dialog to dismiss.
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        this.paymentInfo = paymentInfo;
        this.activity = activity;

        // A missing bill number, amount or uid ends the flow through payFail, and no order is
        // requested.
        if (isPaymentInfoComplete()) {
            miCreatePay();
        }
    }

    //服务器创建订单
    private void miCreatePay() {
        RetrofitUtils.getInstance().miCreatePay(
                RequestParamsBuilder.getInstance().buildMiPayParams(paymentInfo),
                new Observer<ResultContent<ResultMiPayCreatBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultContent<ResultMiPayCreatBody> resultContent) {
                        // Only head code 00000 continues to the store. The orderId and productId
                        // used there come from the server body, not from the caller.
                        if ("00000".equals(resultContent.getHead().getResponseCode())) {
                            LogUtils.i(TAG + " MP", "开始支付 orderId: " + resultContent.getBody().getOrderId());
                            miPay(resultContent.getBody().getOrderId(), resultContent.getBody().getProductId());
                        } else {
                            // The user sees the generic text, while the response code and message
                            // go only to the log.
                            payFail(AppUtils.getString(AppUtils.getResourceId("pay_fail", "string")),
                                    "miCreatePay ResponseCode = " + resultContent.getHead().getResponseCode() +
                                            "  " + resultContent.getHead().getResponseMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        payFail(AppUtils.getString(AppUtils.getResourceId("pay_fail", "string")), throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
    }

    //小米商店支付
    private void miPay(String orderId, String productId) {
        // onPaid hands the store's purchase token to the server confirmation, and a cancel ends
        // with the pay_request_fail text.
        MiStoreBilling.pay(activity, orderId, productId, new MiStoreBilling.PayListener() {
            @Override
            public void onPaid(String purchaseToken) {
                sendToServer(orderId, productId, purchaseToken);
            }

            @Override
            public void onCancel() {
                payFail(AppUtils.getString(AppUtils.getResourceId("pay_request_fail", "string")), "Mi pay canceled");
            }
        });
    }

    //服务器确认支付
    private void sendToServer(String orderId, String productId, String purchaseToken) {
        RetrofitUtils.getInstance().miConsume(
                RequestParamsBuilder.getInstance().buildMiConsumeBody(orderId, productId, purchaseToken),
                new Observer<ResultContent<ReqMiConsumeBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultContent<ReqMiConsumeBody> resultContent) {
                        // On success, the pay_success text goes to the game and then the dialog is
                        // dismissed, without going through payFail.
                        if ("00000".equals(resultContent.getHead().getResponseCode())) {
                            LogUtils.i(TAG, "Mi sendToServer Success");
                            FqGameHandler.payCallBack.onSuccess(AppUtils.getString(AppUtils.getResourceId("pay_success", "string")));
                            loadingDialog.dismiss();
                        } else {
                            payFail(AppUtils.getString(AppUtils.getResourceId("pay_fail", "string")),
                                    "miConsume ResponseCode = " + resultContent.getHead().getResponseCode() +
                                            "  " + resultContent.getHead().getResponseMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        payFail(AppUtils.getString(AppUtils.getResourceId("pay_fail", "string")), throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
    }

    private boolean isPaymentInfoComplete() {
        // All three fields must be non-empty, and TextUtils.isEmpty treats null as empty.
        if (!TextUtils.isEmpty(paymentInfo.getCpBillNo()) && !TextUtils.isEmpty(paymentInfo.getOrderAmount()) && !TextUtils.isEmpty(paymentInfo.getUid())) {
            return true;
        } else {
            // The user gets a toast here, and the same text also reaches the game through payFail.
            ToastUtils.show(AppUtils.getString(AppUtils.getResourceId("fill_in_completely", "string")));
            payFail(AppUtils.getString(AppUtils.getResourceId("fill_in_completely", "string")), "");
            return false;
        }
    }

    /**
     * Shared failure ending: it logs both texts, reports only errMsg to the game, and dismisses
     * the dialog from the latest pay call.
     */
    public void payFail(String errMsg, String errorTips) {
        LogUtils.i(TAG + " MP", "payFail: " + errMsg + "  " + errorTips);
        FqGameHandler.payCallBack.onFail(errMsg);
        loadingDialog.dismiss();
    }
}
