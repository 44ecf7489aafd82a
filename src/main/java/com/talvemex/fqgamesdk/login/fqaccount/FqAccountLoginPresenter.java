/*
 * Drives FqAccountRegisterOrLoginFragment for account-and-password login and registration. Input
 * is validated locally before the model sends any request. Registration takes two requests in
 * order, a name check and then the register call, and a successful register is treated as a login.
 * Both success paths end in onLoginSuccess, which updates SdkConfig, saves the account, calls
 * FqGameHandler.loginCallBack and closes the activity.
 */
package com.talvemex.fqgamesdk.login.fqaccount;

import android.text.TextUtils;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.PasswordHasher;

import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * Presenter of the account screen: log in with account and password, or register a new account.
 */
public class FqAccountLoginPresenter {

    private FqAccountRegisterOrLoginFragment view;
    private FqAccountLoginCallback model;

    /**
     * The presenter registers itself with the view, so the fragment's presenter field is set as
     * soon as this constructor returns.
     */
    public FqAccountLoginPresenter(FqAccountRegisterOrLoginFragment view, FqAccountLoginCallback model) {
        this.view = view;
        this.model = model;
        view.setPresenter(this);
    }

    public void login(final String account, String pwd) {
        // TextUtils.isEmpty is true for null or zero length. The fragment trims input first, so a
        // whitespace-only entry also stops here.
        if (TextUtils.isEmpty(account)) {
            view.showToast(AppUtils.getStringByName("fq_account_please_enter_account"));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            view.showToast(AppUtils.getStringByName("please_enter_the_pwd"));
            return;
        }
        // 与手机号密码登录一样，发送并保存密码的哈希值
        final String hashedPwd = PasswordHasher.hash(pwd);
        // loginType is resolved once, so the request and the saved AccountInfo carry the same
        // string.
        final String loginType = AppUtils.getStringByName("login_type_fq_account");
        view.showLoading();
        model.login(account, hashedPwd, loginType, new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull ResultContent<ResultLoginBody> result) {
                view.hideLoading();
                // Any code other than the four listed falls to the generic login_fail message.
                switch (result.getHead().getResponseCode()) {
                    case "00000":
                        ResultLoginBody body = result.getBody();
                        // The saved AccountInfo keeps the typed account and the hashed password.
                        // The uid, token, phone and whitelist flag come from the response.
                        onLoginSuccess(new AccountInfo(body.getUid(), account, hashedPwd, body.getToken(), loginType,
                                body.getPhone(), body.isWhiteList()));
                        break;
                    case "30001":
                        view.showToast(AppUtils.getStringByName("account_or_pwd_error"));
                        break;
                    case "30002":
                        // The closed-account message is filled with the customer-service email and
                        // phone that InitActivity copied into SdkConfig. Until an init succeeds,
                        // both are empty strings.
                        view.showToast(AppUtils.getFormattedString(AppUtils.getResourceId("your_account_has_been_closed", "string"),
                                SdkConfig.customerServiceEmail, SdkConfig.customerServicePhone));
                        break;
                    case "30003":
                        view.showToast(AppUtils.getStringByName("account_not_exist"));
                        break;
                    default:
                        view.showToast(AppUtils.getStringByName("login_fail"));
                        break;
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                view.hideLoading();
                // Transport errors show a network message instead of a server one.
                view.showToast(AppUtils.getStringByName("login_fail_please_check_network"));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * The account must match the configured regex and the password AppUtils.isValidPassword; a
     * name already taken is refused before the register request.
     */
    public void register(final String account, final String pwd) {
        if (!AppUtils.matchesConfiguredRegex(account)) {
            view.showToast(AppUtils.getStringByName("fq_account_format_error"));
            return;
        }
        if (!AppUtils.isValidPassword(pwd)) {
            view.showToast(AppUtils.getStringByName("fq_account_pwd_format_error"));
            return;
        }
        view.showLoading();
        // The loading dialog stays up across both requests. It is hidden only when the check does
        // not succeed, when it errors, or when registerRemote gets its answer.
        model.checkUserName(account, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull ResultContent<JSONObject> result) {
                // Only "00000" counts as an available name. Any other code is shown as
                // account_exist.
                if ("00000".equals(result.getHead().getResponseCode())) {
                    // Hashing happens only here. isValidPassword checks the plain text the user
                    // typed, and the register request receives only the hash.
                    registerRemote(account, PasswordHasher.hash(pwd));
                } else {
                    view.hideLoading();
                    view.showToast(AppUtils.getStringByName("account_exist"));
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                view.hideLoading();
                view.showToast(AppUtils.getStringByName("register_exception"));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void registerRemote(final String account, final String hashedPwd) {
        model.register(account, hashedPwd, new Observer<ResultContent<ResultRegisterBody>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull ResultContent<ResultRegisterBody> result) {
                view.hideLoading();
                switch (result.getHead().getResponseCode()) {
                    case "00000":
                        // 注册成功即登录
                        ResultRegisterBody body = result.getBody();
                        onLoginSuccess(new AccountInfo(body.getUid(), account, hashedPwd, body.getToken(),
                                AppUtils.getStringByName("login_type_fq_account"), "", body.isWhiteList()));
                        break;
                    // "30005" maps to the same account_exist message as a failed name check.
                    case "30005":
                        view.showToast(AppUtils.getStringByName("account_exist"));
                        break;
                    default:
                        view.showToast(AppUtils.getStringByName("register_exception"));
                        break;
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                view.hideLoading();
                view.showToast(AppUtils.getStringByName("register_exception"));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Same order as DefaultLoginPresenter: publish token, save account, notify the game, finish.
     */
    private void onLoginSuccess(AccountInfo accountInfo) {
        // Only token and account are written to SdkConfig here, while uid and userName keep their
        // earlier values.
        SdkConfig.token = accountInfo.getToken();
        model.saveAccount(accountInfo);
        SdkConfig.account = accountInfo.getAccount();
        FqGameHandler.loginCallBack.onSuccess(new LoginInfo(accountInfo.getUid(), accountInfo.getToken(), accountInfo.isWhiteList()));
        // The game is notified before finishLogin closes the host activity.
        view.finishLogin();
    }
}
