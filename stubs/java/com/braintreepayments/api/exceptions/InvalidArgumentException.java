// Stand-in for Braintree/PayPal (com.braintreepayments.api): only the members this SDK calls.
package com.braintreepayments.api.exceptions;

public class InvalidArgumentException extends Exception {
    public InvalidArgumentException(String message) {
        super(message);
    }
}
