package com.talvemex.fqgamesdk.login;

/**
 * Presenter of LoginActivity (DefaultLoginPresenter).
 */
public interface LoginPresenter {
    void checkSavedToken();
    void autoLogin();
    void checkLoginState();
}
