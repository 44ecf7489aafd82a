/*
 * Implements LoginRepository, the interface SavedAccountLoginPresenter takes. It uses the same
 * AccountDao storage and RetrofitUtils login request as DefaultAccountRepository, but has no token
 * check. Login results come back through the observer passed in.
 */
package com.talvemex.fqgamesdk.login;

import android.database.Cursor;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.db.AccountCursor;
import com.talvemex.fqgamesdk.db.AccountDao;
import com.talvemex.fqgamesdk.utils.RequestParamsBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

public class DefaultLoginRepository implements LoginRepository {
    @Override
    public boolean isAccountEmpty() {
        // Opens a cursor over every saved account only to count its rows, and closes it before
        // returning; zero rows means empty.
        Cursor cursor = AccountDao.queryAllAccounts();
        int count = cursor.getCount();
        cursor.close();
        return count <= 0;
    }

    @Override
    public void login(String account, String accountPwd, String loginType, Observer<ResultContent<ResultLoginBody>> callback) {
        // RequestParamsBuilder assembles the parameters. The call returns at once and the outcome
        // reaches callback.
        RetrofitUtils.getInstance().login(RequestParamsBuilder.getInstance().buildLoginParams(account, accountPwd, loginType), callback);
    }

    @Override
    public void saveAccount(AccountInfo accountInfo) {
        // Every field, including password and whitelist flag, is passed to AccountDao.saveAccount; how
        // repeated accounts are stored is up to it.
        AccountDao.saveAccount(accountInfo.getUid(), accountInfo.getAccount(), accountInfo.getPwd(),
                accountInfo.getToken(), accountInfo.getLoginType(), accountInfo.getPhone(), accountInfo.isWhiteList());
    }

    @Override
    public AccountInfo getSavedAccount() {
        // Reads the first saved row. SavedAccountLoginPresenter.start reaches this only after
        // isAccountEmpty returned false.
        AccountCursor cursor = new AccountCursor(AccountDao.queryAllAccounts());
        cursor.moveToFirst();
        AccountInfo accountInfo = cursor.toAccountInfo();
        cursor.close();
        return accountInfo;
    }
}
