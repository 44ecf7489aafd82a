/*
 * Lists the accounts saved through AccountDao and logs in the one picked in
 * SwitchLoggedinAccountFragment. An account whose login type equals the check-token type is
 * verified with model.checkToken. Every other account is logged in again with its saved account,
 * password and type. Both branches end in onLoginSuccess, onLoginFailed or onNetworkError, and
 * each of these dismisses the view's logging-in dialog. On success, the token is kept in SdkConfig
 * and the account is saved through the model. The game's loginCallBack, if set, then gets a
 * LoginInfo before the screen closes.
 */
package com.talvemex.fqgamesdk.login.second.select;

import android.database.Cursor;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultCheckTokenBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.db.AccountCursor;
import com.talvemex.fqgamesdk.db.AccountDao;
import com.talvemex.fqgamesdk.login.AccountRepository;
import com.talvemex.fqgamesdk.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * 切换账号：列出已保存的账号，并登录选中的账号。构造时把自己设置给界面。
 */
public class SwitchAccountPresenter {

    private SwitchLoggedinAccountFragment view;
    private AccountRepository model;

    public SwitchAccountPresenter(SwitchLoggedinAccountFragment view, AccountRepository model) {
        this.view = view;
        this.model = model;
        view.setPresenter(this);
    }

    /**
     * 读取全部已保存的账号（最近登录的在前）交给界面显示
     */
    public void showAccountList() {
        List<AccountInfo> accounts = new ArrayList<>();
        Cursor cursor = AccountDao.queryAllAccounts();
        // The raw cursor is advanced in the loop while accountCursor converts the row it currently
        // points at, since both wrap the same cursor.
        AccountCursor accountCursor = new AccountCursor(cursor);
        // moveToNext starts before the first row, so every row is read once. An empty table gives
        // an empty list.
        while (cursor.moveToNext()) {
            accounts.add(accountCursor.toAccountInfo());
        }
        accountCursor.close();
        view.showAccountList(accounts);
    }

    /**
     * 与自动登录相同：token 登录的账号校验 token，其他账号用保存的账号密码登录
     */
    public void login(final AccountInfo accountInfo) {
        // SdkConfig.token holds the saved token while the request runs, and onLoginSuccess
        // replaces it with the token that comes back.
        SdkConfig.token = accountInfo.getToken();
        // The resource string is the receiver of equals, so a null login type simply falls to the
        // password branch.
        if (AppUtils.getString(AppUtils.getResourceId("login_type_check_token", "string")).equals(accountInfo.getLoginType())) {
            model.checkToken(accountInfo.getUid(), new Observer<ResultContent<ResultCheckTokenBody>>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                }

                @Override
                public void onNext(@NonNull ResultContent<ResultCheckTokenBody> t) {
                    if ("00000".equals(t.getHead().getResponseCode())) {
                        // Only the token is replaced; the uid, phone and other fields keep their
                        // saved values.
                        accountInfo.setToken(t.getBody().getToken());
                        onLoginSuccess(accountInfo);
                    } else {
                        onLoginFailed(t.getHead().getResponseCode());
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    onNetworkError();
                }

                @Override
                public void onComplete() {
                }
            });
        } else {
            // The saved password is sent exactly as stored, together with the saved login type.
            model.login(accountInfo.getAccount(), accountInfo.getPwd(), accountInfo.getLoginType(), new Observer<ResultContent<ResultLoginBody>>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                }

                @Override
                public void onNext(@NonNull ResultContent<ResultLoginBody> t) {
                    if ("00000".equals(t.getHead().getResponseCode())) {
                        ResultLoginBody body = t.getBody();
                        // Server values replace the saved uid, token and phone before the account
                        // is saved again.
                        accountInfo.setUid(body.getUid());
                        accountInfo.setToken(body.getToken());
                        accountInfo.setPhone(body.getPhone());
                        onLoginSuccess(accountInfo);
                    } else {
                        onLoginFailed(t.getHead().getResponseCode());
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    onNetworkError();
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * 顺序与 DefaultLoginPresenter 相同：关闭对话框、保存 token 和账号、回调游戏、关闭界面
     */
    private void onLoginSuccess(AccountInfo accountInfo) {
        view.dismissLoggingIn();
        // The new token is stored both globally here and with the account through
        // model.saveAccount on the next line.
        SdkConfig.token = accountInfo.getToken();
        model.saveAccount(accountInfo);
        view.showToast(AppUtils.getString(AppUtils.getResourceId("login_success", "string")));
        // SdkConfig.account is set only when a game callback is registered. Without one, the
        // screen still closes.
        if (FqGameHandler.loginCallBack != null) {
            SdkConfig.account = accountInfo.getAccount();
            FqGameHandler.loginCallBack.onSuccess(new LoginInfo(accountInfo.getUid(), accountInfo.getToken(), accountInfo.isWhiteList()));
        }
        view.finishLogin();
    }

    private void onLoginFailed(String code) {
        String msg;
        // Example: 30002 formats the closed-account text with the customer service phone and email
        // from SdkConfig, while any code not listed gives the generic failure text.
        switch (code) {
            case "30001":
                msg = AppUtils.getString(AppUtils.getResourceId("account_or_pwd_error", "string"));
                break;
            case "30002":
                msg = AppUtils.getFormattedString(AppUtils.getResourceId("your_account_has_been_closed", "string"),
                        SdkConfig.customerServicePhone, SdkConfig.customerServiceEmail);
                break;
            case "30003":
                msg = AppUtils.getString(AppUtils.getResourceId("account_not_exist", "string"));
                break;
            case "30045":
                msg = AppUtils.getString(AppUtils.getResourceId("phone_num_no_exist", "string"));
                break;
            case "30010":
                msg = AppUtils.getString(AppUtils.getResourceId("request_params_error", "string"));
                break;
            case "30013":
                msg = AppUtils.getString(AppUtils.getResourceId("signature_error", "string"));
                break;
            case "30021":
                msg = AppUtils.getString(AppUtils.getResourceId("login_type_exception", "string"));
                break;
            default:
                // 包括 token 失效（30011/30059）：请用其他登录方式重新登录
                msg = AppUtils.getString(AppUtils.getResourceId("login_fail", "string"));
                break;
        }
        // There is no finishLogin here, so the screen stays open and another account can be
        // picked.
        view.showToast(msg);
        view.dismissLoggingIn();
    }

    private void onNetworkError() {
        // onError in both branches lands here, so a transport failure never reaches onLoginFailed.
        view.showToast(AppUtils.getString(AppUtils.getResourceId("login_fail_please_check_network", "string")));
        view.dismissLoggingIn();
    }
}
