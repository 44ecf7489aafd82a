// Stand-in for Braintree/PayPal (com.braintreepayments.api): only the members this SDK calls.
// No PayPal here: an amount that is not a dollar figure is an error (onError); otherwise a payment
// is cancelled (onCancel) unless a test sets paid (a nonce). Main looper.
package com.braintreepayments.api;

import android.os.Handler;
import android.os.Looper;

import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;

import java.util.UUID;

public class PayPal {
    /** Set only by tests: the payer approves and a nonce is created. */
    public static boolean paid = false;
    private static final int PAYPAL_REQUEST_CODE = 13591;

    public static void requestOneTimePayment(BraintreeFragment fragment, PayPalRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!request.getAmount().matches("\\d+(\\.\\d{1,2})?")) {
                for (BraintreeErrorListener listener : fragment.errorListeners) {
                    listener.onError(new IllegalArgumentException("Amount is invalid: " + request.getAmount()));
                }
            } else if (paid) {
                PaymentMethodNonce nonce = new PaymentMethodNonce(UUID.randomUUID().toString());
                for (PaymentMethodNonceCreatedListener listener : fragment.nonceListeners) {
                    listener.onPaymentMethodNonceCreated(nonce);
                }
            } else {
                for (BraintreeCancelListener listener : fragment.cancelListeners) {
                    listener.onCancel(PAYPAL_REQUEST_CODE);
                }
            }
        });
    }
}
