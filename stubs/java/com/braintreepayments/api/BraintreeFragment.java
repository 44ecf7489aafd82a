// Stand-in for Braintree/PayPal (com.braintreepayments.api): only the members this SDK calls.
package com.braintreepayments.api;

import android.app.Activity;
import android.util.Base64;

import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;

import java.util.ArrayList;
import java.util.List;

public class BraintreeFragment {
    final List<PaymentMethodNonceCreatedListener> nonceListeners = new ArrayList<>();
    final List<BraintreeCancelListener> cancelListeners = new ArrayList<>();
    final List<BraintreeErrorListener> errorListeners = new ArrayList<>();

    /** Takes a tokenization key (environment_id_merchant) or a client token (Base64 of a JSON object). */
    public static BraintreeFragment newInstance(Activity activity, String authorization) throws InvalidArgumentException {
        if (authorization == null || !(authorization.matches("(development|sandbox|production)_\\w+_\\w+") || isClientToken(authorization))) {
            throw new InvalidArgumentException("Authorization provided is invalid: " + authorization);
        }
        // A plain object here; the real BraintreeFragment is an Android fragment added to the
        // given activity.
        return new BraintreeFragment();
    }

    private static boolean isClientToken(String authorization) {
        try {
            // Only a leading brace is checked here; the real client token is parsed as JSON.
            return new String(Base64.decode(authorization, Base64.DEFAULT), "UTF-8").trim().startsWith("{");
        } catch (Exception e) {
            return false;
        }
    }

    public void addListener(PaymentMethodNonceCreatedListener listener) {
        nonceListeners.add(listener);
    }

    public void addListener(BraintreeCancelListener listener) {
        cancelListeners.add(listener);
    }

    public void addListener(BraintreeErrorListener listener) {
        errorListeners.add(listener);
    }
}
