package com.talvemex.fqgamesdk.login;

/**
 * Presenter of LoginActivity (DefaultLoginPresenter).
 */
public interface LoginPresenter {
    void switchAccount();
    void autoLogin();
    void checkLoginState();
}
