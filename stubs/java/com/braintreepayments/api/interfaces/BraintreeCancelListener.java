// Stand-in for Braintree/PayPal (com.braintreepayments.api): only the members this SDK calls.
package com.braintreepayments.api.interfaces;

public interface BraintreeCancelListener {
    void onCancel(int requestCode);
}
