// Stand-in for Braintree/PayPal (com.braintreepayments.api): only the members this SDK calls.
package com.braintreepayments.api.interfaces;

public interface BraintreeErrorListener {
    void onError(Exception error);
}
