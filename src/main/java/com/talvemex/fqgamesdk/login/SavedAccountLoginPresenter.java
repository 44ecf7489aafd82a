/*
 * Logs in with the saved account from the repository, for a view that shows loading or a register
 * page and then finishes. start sends the player to registration when nothing is saved, and
 * otherwise repeats the stored password login. Any outcome other than success reports a failure to
 * the game's callback. The view is finished in both cases.
 */
package com.talvemex.fqgamesdk.login;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.result.ICallBack;
import com.talvemex.fqgamesdk.utils.AppUtils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public class SavedAccountLoginPresenter implements FqAccountLoginPresenterContract {

    private FqAccountLoginView view;
    private LoginRepository model;

    public SavedAccountLoginPresenter(FqAccountLoginView view, LoginRepository model) {
        this.view = view;
        this.model = model;
        // The view receives its presenter through this call.
        view.setPresenter(this);
    }

    /**
     * Shared by network errors and non-success codes. The game gets a localized failure message if
     * a callback is registered, and the view finishes either way.
     */
    private void onLoginFailed() {
        view.dismissLoading();
        ICallBack<LoginInfo> loginCallback = FqGameHandler.loginCallBack;
        if (loginCallback != null) {
            loginCallback.onFail(AppUtils.getString(AppUtils.getResourceId("login_fail", "string")));
        }
        view.finishLogin();
    }

    @Override
    public void login() {
        // start calls this only when an account is saved. The stored token is published before the
        // request is sent.
        AccountInfo accountInfo = model.getSavedAccount();
        SdkConfig.token = accountInfo.getToken();

        loginRemote(accountInfo);
    }

    @Override
    public void start() {
        boolean accountEmpty = model.isAccountEmpty();
        if (accountEmpty) {
            view.showRegisterPage();
        } else {
            login();
        }
    }

    private void loginRemote(final AccountInfo accountInfo) {
        model.login(accountInfo.getAccount(), accountInfo.getPwd(), accountInfo.getLoginType(), new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(@NonNull Throwable e) {
                onLoginFailed();
            }

            @Override
            public void onNext(@NonNull ResultContent<ResultLoginBody> result) {
                String code = result.getHead().getResponseCode();
                // Only the success code logs in. Any other code fails the login.
                switch (code) {
                    case "00000":
                        ResultLoginBody body = result.getBody();
                        // Uid, token and phone come from the response, while account, password and
                        // type stay as saved.
                        accountInfo.setUid(body.getUid());
                        accountInfo.setToken(body.getToken());
                        accountInfo.setPhone(body.getPhone());
                        onLoginSuccess(accountInfo);
                        break;
                    default:
                        onLoginFailed();
                        break;
                }
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }
        });
    }

    /**
     * Follows the same order as DefaultLoginPresenter's success path but has no phone-binding
     * prompt: the view finishes straight after the game is notified.
     */
    private void onLoginSuccess(AccountInfo accountInfo) {
        view.dismissLoading();
        SdkConfig.token = accountInfo.getToken();
        model.saveAccount(accountInfo);
        notifyLoginSuccess(accountInfo);
        view.finishLogin();
    }

    private void notifyLoginSuccess(AccountInfo accountInfo) {
        if (FqGameHandler.loginCallBack != null) {
            // SdkConfig.account is set only when a callback is registered.
            SdkConfig.account = accountInfo.getAccount();
            LoginInfo loginInfo = new LoginInfo(accountInfo.getUid(),
                    accountInfo.getToken(), accountInfo.isWhiteList());
            FqGameHandler.loginCallBack.onSuccess(loginInfo);
        }
    }
}
