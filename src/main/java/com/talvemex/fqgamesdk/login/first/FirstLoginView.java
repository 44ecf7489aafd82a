package com.talvemex.fqgamesdk.login.first;

/**
 * The first-login screen as FirstLoginPresenter drives it (FirstLoginFragment).
 */
public interface FirstLoginView {
    void setPresenter(FirstLoginContract presenter);
    void showLoading();
    void hideLoading();
    /**
     * @param hasNames whether SdkConfig.userNames holds names for a guest account
     */
    void onUserNamesChecked(boolean hasNames);
    void finish();
}
