/*
 * Extends DefaultLoginRepository, whose login and saveAccount FqAccountLoginPresenter also uses,
 * with the two registration requests: a name-availability check and the register call. Both go
 * through RetrofitUtils and report to the given Observer.
 */
package com.talvemex.fqgamesdk.login.fqaccount;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.login.DefaultLoginRepository;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.RequestParamsBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import org.json.JSONObject;

import io.reactivex.Observer;

/**
 * Model of the account screen: login and account storage from DefaultLoginRepository, plus the
 * register side (name check and register).
 */
public class FqAccountLoginCallback extends DefaultLoginRepository {

    public void checkUserName(String account, Observer<ResultContent<JSONObject>> observer) {
        RetrofitUtils.getInstance().checkUserName(RequestParamsBuilder.getInstance().buildCheckUserNameParams(account), observer);
    }

    public void register(String account, String pwd, Observer<ResultContent<ResultRegisterBody>> observer) {
        // The password arrives already hashed from FqAccountLoginPresenter, and the request is
        // tagged with the login_type_fq_account string.
        RetrofitUtils.getInstance().register(RequestParamsBuilder.getInstance().buildRegisterParams(account, pwd,
                AppUtils.getString(AppUtils.getResourceId("login_type_fq_account", "string"))), observer);
    }
}
