/*
 * Declares the local account store and the remote login and token-check requests used by
 * DefaultLoginPresenter. DefaultAccountRepository implements it with the device's account table
 * and the HTTP client.
 */
package com.talvemex.fqgamesdk.login;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.result.ResultCheckTokenBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;

import io.reactivex.Observer;

public interface AccountRepository {
    boolean isAccountEmpty();
    /**
     * Results, network failures included, reach the caller through the observer rather than a
     * return value.
     */
    void login(String account, String accountPwd, String loginType, Observer<ResultContent<ResultLoginBody>> callback);
    void checkToken(String uid, Observer<ResultContent<ResultCheckTokenBody>> callback);
    void saveAccount(AccountInfo accountInfo);
    AccountInfo getSavedAccount();
}
