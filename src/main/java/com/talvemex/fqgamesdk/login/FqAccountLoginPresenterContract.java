package com.talvemex.fqgamesdk.login;

/**
 * Presenter of the silent login with the saved account (SavedAccountLoginPresenter).
 */
public interface FqAccountLoginPresenterContract {
    void login();
    void start();
}
