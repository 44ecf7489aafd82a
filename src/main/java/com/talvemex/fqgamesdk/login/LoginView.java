package com.talvemex.fqgamesdk.login;

import com.talvemex.fqgamesdk.bean.AccountInfo;

/**
 * The login screen as DefaultLoginPresenter drives it (LoginActivity).
 */
public interface LoginView {
    void setPresenter(LoginPresenter presenter);
    void showLoggingInDialog();
    void showFirstLoginFragment();
    void restartForSwitchAccount(AccountInfo accountInfo);
    void dismissLoggingInDialog();
    void showPhoneLoginFragment(AccountInfo accountInfo);
    void showFqAccountLogin(AccountInfo accountInfo);
    /**
     * Asks an account without a phone to bind one (AskBindPhoneFragment).
     */
    void showAskBindPhone(AccountInfo accountInfo);
    void showToast(String msg);
    void closeActivity();
}
