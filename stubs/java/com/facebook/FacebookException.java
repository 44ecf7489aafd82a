// Stand-in for the Facebook SDK (com.facebook.FacebookException, facebook-core): only the members this SDK calls.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
