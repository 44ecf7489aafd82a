// Stand-in for the Facebook SDK (com.facebook.FacebookCallback, facebook-core): only the members this SDK calls.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
