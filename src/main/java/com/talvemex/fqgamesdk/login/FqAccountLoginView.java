package com.talvemex.fqgamesdk.login;

/**
 * The screen of the silent login with the saved account (AutoLoginActivity).
 */
public interface FqAccountLoginView {
    void setPresenter(FqAccountLoginPresenterContract presenter);
    void dismissLoading();
    void finishLogin();
    void showRegisterPage();
}
