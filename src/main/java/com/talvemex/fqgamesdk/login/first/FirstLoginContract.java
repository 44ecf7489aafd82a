package com.talvemex.fqgamesdk.login.first;

import android.content.Intent;

/**
 * Presenter of the first-login screen (FirstLoginPresenter).
 */
public interface FirstLoginContract {
    /**
     * Hands an activity result on to the Facebook CallbackManager.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void checkUserNames();
    void registerVisitor();
    void loginWithGoogle(String accessToken);
    void loginWithFacebook(String userName, String uid, String token);
}
