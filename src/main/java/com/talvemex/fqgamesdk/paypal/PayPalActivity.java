/*
 * Runs one PayPal payment for the PaymentInfo passed in the launching Intent. onCreate checks the
 * required fields, wires the presenter and model, shows a loading dialog and asks the server for
 * an order. The presenter then calls launchPayPal with the Braintree token, and the nonce
 * Braintree produces goes back to the presenter for submission. The outcome is reported through
 * onPaySuccess or onPayFailed, which toast, notify FqGameHandler.payCallBack when it is set,
 * dismiss the dialog and finish.
 */
package com.talvemex.fqgamesdk.paypal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.result.ResultPayPalInit;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.result.ICallBack;
import com.talvemex.fqgamesdk.utils.ActivityUtils;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.view.LoadingDialog;

/**
 * Payment screen for one PayPal order: it asks the server for a Braintree token, starts the PayPal
 * one-time payment, and reports the outcome once to FqGameHandler.payCallBack before finishing.
 */
public class PayPalActivity extends BaseActivity implements PayPalView {
    /**
     * Read from the "paymentInfo" extra written by createIntent; the bill number, order amount and
     * uid must all be non-empty.
     */
    private PaymentInfo paymentInfo;
    /**
     * Filled through attachPresenter while PayPalPresenterImpl's constructor runs, not by the
     * local variable in onCreate; the nonce listener in launchPayPal reads this field.
     */
    private PayPalPresenter presenter;
    /**
     * Created only after validation passes, so it is still null when validatePaymentInfo reports a
     * failure.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getResourceId("activity_pay_pal", "layout"));
        // The key must match the one createIntent uses.
        paymentInfo = getIntent().getParcelableExtra("paymentInfo");
        validatePaymentInfo();
        // incomplete payment info already reported the failure and finished
        if (isFinishing()) {
            return;
        }

        PayPalModel model = new PayPalModelImpl();
        // Constructing the presenter calls attachPresenter on this activity, which stores it in
        // the field that later callbacks use; the local variable serves only the two calls below.
        PayPalPresenter presenter = new PayPalPresenterImpl(this, model);
        presenter.start();

        loadingDialog = new LoadingDialog(this);
        // Shown before the request and dismissed only in onPaySuccess or onPayFailed.
        loadingDialog.show();

        // Asynchronous: the reply arrives later on the main thread and leads to launchPayPal or
        // onPayFailed.
        presenter.requestPayPalOrder(paymentInfo);
        // Reached only when validation passed; the early return above skips this registration.
        ActivityUtils.addActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and never passed on, so back cannot close the screen while the
        // order or payment is pending; it closes only through the two result methods.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void launchPayPal(ResultPayPalInit resultPayPalInit) {
        try {
            // Called after the order reply carried "00000"; its token authorizes the fragment, and
            // newInstance throws InvalidArgumentException when the token is not accepted.
            BraintreeFragment mBraintreeFragment = BraintreeFragment.newInstance(this, resultPayPalInit.getBraintreeToken());

            // listen for nonce
            mBraintreeFragment.addListener(new PaymentMethodNonceCreatedListener() {
                // Submission uses the order number the presenter saved from the order reply, so
                // that reply must have succeeded first.
                @Override
                public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
                    // no device data collector in this SDK
                    presenter.submitPayment(paymentMethodNonce.getNonce(), "");
                }
            });

            // A cancel is reported as a failure with the "pay_cancel" string, which also closes
            // this screen.
            mBraintreeFragment.addListener(new BraintreeCancelListener() {
                @Override
                public void onCancel(int requestCode) {
                    onPayFailed(AppUtils.getString(AppUtils.getResourceId("pay_cancel", "string")));
                }
            });

            // Any Braintree error ends the payment with the generic "pay_fail" string; the
            // exception details are not passed on.
            mBraintreeFragment.addListener(new BraintreeErrorListener() {
                @Override
                public void onError(Exception error) {
                    onPayFailed(AppUtils.getString(AppUtils.getResourceId("pay_fail", "string")));
                }
            });

            // The amount string is passed as given; the currency is fixed to USD and the intent to
            // "sale".
            PayPalRequest request = new PayPalRequest(paymentInfo.getOrderAmount())
                    .currencyCode("USD")
                    .intent("sale");

            // Starts the PayPal flow; its result returns through one of the three listeners above.
            PayPal.requestOneTimePayment(mBraintreeFragment, request);

        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            // Reports a fixed English message rather than a string resource.
            onPayFailed("other pay failed");
        }

    }

    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void onPaySuccess() {
        // Reached after the submission returned "00000"; the dialog exists here because this path
        // starts only after onCreate created it.
        String msg = AppUtils.getString(AppUtils.getResourceId("pay_success", "string"));
        ToastUtils.show(msg);
        ICallBack<String> callBack = FqGameHandler.payCallBack;
        // payCallBack is static and may be unset; the toast and finish happen either way.
        if (callBack != null) {
            callBack.onSuccess(msg);
        }
        loadingDialog.dismiss();
        finish();
    }

    @Override
    public void onPayFailed(String msg) {
        ToastUtils.show(msg);
        ICallBack<String> callBack = FqGameHandler.payCallBack;
        if (callBack != null) {
            callBack.onFail(msg);
        }
        // Null when validatePaymentInfo fails, since the dialog is created afterwards.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        finish();
    }

    @Override
    public void attachPresenter(Object presenter) {
        // Receives the presenter from PayPalPresenterImpl's constructor; any other type throws
        // ClassCastException.
        setPresenter((PayPalPresenter) presenter);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike; for example an orderAmount of "" reports
     * "fill_in_completely" and finishes, which onCreate detects with isFinishing.
     */
    private void validatePaymentInfo() {
        if (TextUtils.isEmpty(paymentInfo.getCpBillNo())
                || TextUtils.isEmpty(paymentInfo.getOrderAmount())
                || TextUtils.isEmpty(paymentInfo.getUid())) {
            showToast(AppUtils.getString(AppUtils.getResourceId("fill_in_completely", "string")));
            onPayFailed(AppUtils.getString(AppUtils.getResourceId("fill_in_completely", "string")));

            finish();
        }
    }

    /**
     * PaymentInfo travels as a Parcelable under the key onCreate reads.
     */
    public static Intent createIntent(Activity context, PaymentInfo paymentInfo) {
        Intent intent = new Intent(context, PayPalActivity.class);
        intent.putExtra("paymentInfo", paymentInfo);
        return intent;
    }

    public void setPresenter(PayPalPresenter presenter) {
        this.presenter = presenter;
    }
}
