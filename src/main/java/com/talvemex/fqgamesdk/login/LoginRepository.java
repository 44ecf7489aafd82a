/*
 * Declares the local account store and password login taken by SavedAccountLoginPresenter. It has
 * the AccountRepository operations except the token check.
 */
package com.talvemex.fqgamesdk.login;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;

import io.reactivex.Observer;

public interface LoginRepository {
    boolean isAccountEmpty();
    void login(String account, String accountPwd, String loginType, Observer<ResultContent<ResultLoginBody>> callback);
    void saveAccount(AccountInfo accountInfo);
    AccountInfo getSavedAccount();
}
