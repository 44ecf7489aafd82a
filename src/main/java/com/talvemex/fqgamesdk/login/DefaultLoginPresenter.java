/*
 * Runs the login screen's automatic login with the saved account. checkLoginState picks either the
 * first-login screen or the logging-in dialog, and the view later calls autoLogin. autoLogin
 * either checks the saved token or repeats the password login, depending on the stored login type.
 * Server response codes lead to success, the phone or account login form, or a restart of the
 * screen in switch mode. On success the token is published in SdkConfig, the account is saved and
 * the game's login callback is notified.
 */
package com.talvemex.fqgamesdk.login;

import android.text.TextUtils;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultCheckTokenBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.PreferenceStore;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public class DefaultLoginPresenter implements LoginPresenter {

    private LoginView view;
    private AccountRepository model;

    /**
     * Registers itself with the view, which is how LoginActivity fills its presenter field.
     */
    public DefaultLoginPresenter(LoginView view, AccountRepository model) {
        this.view = view;
        this.model = model;
        view.setPresenter(this);
    }

    @Override
    public void switchAccount() {
        // LoginActivity restarts itself in switch mode, where checkLoginState shows the
        // first-login screen.
        AccountInfo accountInfo = model.getSavedAccount();
        view.restartForSwitchAccount(accountInfo);
    }

    @Override
    public void autoLogin() {
        AccountInfo accountInfo = model.getSavedAccount();
        String currentLoginType = accountInfo.getLoginType();
        // The stored token is published before any request is sent, and a successful login
        // overwrites it with the server's token.
        SdkConfig.token = accountInfo.getToken();

        // The saved type is compared with a string resource. Because equals is called on the
        // resource value, a null saved type takes the password-login branch.
        if (AppUtils.getString(AppUtils.getResourceId("login_type_check_token", "string")).equals(currentLoginType)) {
            checkTokenRemote(accountInfo);
        } else {
            loginRemote(accountInfo);
        }
    }

    /**
     * Sends only the uid. On success only the token is replaced, and the saved account, password
     * and phone are kept.
     */
    private void checkTokenRemote(final AccountInfo accountInfo) {
        model.checkToken(accountInfo.getUid(), new Observer<ResultContent<ResultCheckTokenBody>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(@NonNull Throwable e) {
                // A transport failure is handled like a rejected login: the player is told to
                // check the network and sent to the switch-account screen.
                view.showToast(AppUtils.getString(AppUtils.getResourceId("login_fail_please_check_network", "string")));
                view.dismissLoggingInDialog();
                view.restartForSwitchAccount(accountInfo);
            }

            @Override
            public void onNext(@NonNull ResultContent<ResultCheckTokenBody> result) {
                String code = result.getHead().getResponseCode();
                // A switch on a null String throws NullPointerException. Codes not listed close the
                // dialog and reopen the screen in switch mode.
                switch (code) {
                    case "00000":
                        accountInfo.setToken(result.getBody().getToken());
                        onLoginSuccess(accountInfo);
                        break;
                    case "30002":
                        // The message is formatted with the support email and phone number from
                        // SdkConfig.
                        String text = AppUtils.getFormattedString(AppUtils.getResourceId("your_account_has_been_closed", "string"), SdkConfig.customerServiceEmail, SdkConfig.customerServicePhone);
                        view.showToast(text);
                        view.dismissLoggingInDialog();
                        view.restartForSwitchAccount(accountInfo);
                        break;
                    case "30011":
                    case "30059":
                        // showPhoneLoginFragment closes the dialog itself, so this case needs no
                        // separate dismiss. The saved phone number is handed to that screen.
                        view.showPhoneLoginFragment(accountInfo);
                        break;
                    default:
                        view.dismissLoggingInDialog();
                        view.restartForSwitchAccount(accountInfo);
                        break;
                }
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }
        });
    }

    /**
     * Repeats the login with the stored account, password and login type. On success the uid,
     * token and phone come from the response, while account, password and type stay as saved.
     */
    private void loginRemote(final AccountInfo accountInfo) {
        model.login(accountInfo.getAccount(), accountInfo.getPwd(), accountInfo.getLoginType(), new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(@NonNull Throwable e) {
                view.showToast(AppUtils.getString(AppUtils.getResourceId("login_fail_please_check_network", "string")));
                view.dismissLoggingInDialog();
                view.restartForSwitchAccount(accountInfo);
            }

            @Override
            public void onNext(@NonNull ResultContent<ResultLoginBody> result) {
                String code = result.getHead().getResponseCode();
                switch (code) {
                    case "00000":
                        ResultLoginBody body = result.getBody();
                        accountInfo.setUid(body.getUid());
                        accountInfo.setToken(body.getToken());
                        accountInfo.setPhone(body.getPhone());
                        onLoginSuccess(accountInfo);
                        // return skips the shared tail below, because onLoginSuccess has already
                        // closed the dialog and a restart would open a new login screen.
                        return;
                    case "30001":
                        // This is the only code that opens the account login form. The other error
                        // codes below show a toast; after the switch they close the dialog and
                        // reopen the screen in switch mode.
                        view.dismissLoggingInDialog();
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("account_or_pwd_error", "string")));
                        view.showFqAccountLogin(accountInfo);
                        return;
                    case "30002":
                        String text = AppUtils.getFormattedString(AppUtils.getResourceId("your_account_has_been_closed", "string"), SdkConfig.customerServiceEmail, SdkConfig.customerServicePhone);
                        view.showToast(text);
                        view.dismissLoggingInDialog();
                        view.restartForSwitchAccount(accountInfo);
                        // Returns because both steps of the tail below have already been done
                        // here.
                        return;
                    case "30013":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("signature_error", "string")));
                        break;
                    case "30017":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_error", "string")));
                        break;
                    case "30018":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_expired", "string")));
                        break;
                    case "30010":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("request_params_error", "string")));
                        break;
                    case "30021":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("login_type_exception", "string")));
                        break;
                    case "30003":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("account_not_exist", "string")));
                        break;
                    case "30045":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("phone_num_no_exist", "string")));
                        break;
                    // An unlisted code shows no message but still reaches the tail.
                    default:
                        break;
                }
                view.dismissLoggingInDialog();
                view.restartForSwitchAccount(accountInfo);
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }
        });
    }

    /**
     * Order: dialog closed, token published, account stored, game notified, activity finished.
     * An account without a phone is first asked to bind one, unless the player chose no remind.
     */
    private void onLoginSuccess(AccountInfo accountInfo) {
        // Closing the dialog first means no dialog remains when the activity finishes or the
        // bind-phone screen replaces the content.
        view.dismissLoggingInDialog();
        SdkConfig.token = accountInfo.getToken();
        model.saveAccount(accountInfo);
        // The game is told of success before any screen change, so it gets the result even when a
        // bind-phone prompt follows.
        notifyLoginSuccess(accountInfo);

        if (TextUtils.isEmpty(accountInfo.getPhone())) {
            // The no-remind flag is stored under a key read from a string resource. If the flag
            // was never written, the default false shows the prompt.
            if (PreferenceStore.getInstance().getBoolean(AppUtils.getString(AppUtils.getResourceId("key_no_remind_again", "string")), false)) {
                view.closeActivity();
            } else {
                view.showAskBindPhone(accountInfo);
            }
        } else {
            view.closeActivity();
        }
    }

    @Override
    public void checkLoginState() {
        boolean accountEmpty = model.isAccountEmpty();
        // isSwitchAccount is the static flag LoginActivity sets from its intent before calling
        // this. When it is true, saved accounts are ignored and the player chooses again.
        if (accountEmpty || LoginActivity.isSwitchAccount) {
            view.showFirstLoginFragment();
        } else {
            // The dialog schedules autoLogin after a delay, so no request starts here.
            view.showLoggingInDialog();
        }
    }

    private void notifyLoginSuccess(AccountInfo accountInfo) {
        // Without a registered callback nothing is reported and SdkConfig.account stays unchanged.
        // The token and saved account were already updated by the caller.
        if (FqGameHandler.loginCallBack != null) {
            SdkConfig.account = accountInfo.getAccount();
            // The game receives only the uid, token and whitelist flag, not the account name or
            // password.
            LoginInfo loginInfo = new LoginInfo(accountInfo.getUid(),
                    accountInfo.getToken(), accountInfo.isWhiteList());
            FqGameHandler.loginCallBack.onSuccess(loginInfo);
        }
    }
}
