/*
 * Implements the login-again repository: both network calls build their parameters through the
 * shared builder and hand the caller's observer to the shared Retrofit client, while saving writes
 * straight to the account store.
 */
package com.talvemex.fqgamesdk.login.phone.again;

import androidx.annotation.NonNull;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.db.AccountDao;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.RequestParamsBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import org.json.JSONObject;

public class PhoneLoginAgainRepositoryImpl implements PhoneLoginAgainRepository {

    @Override
    public void getVerificationCode(String phoneNumber, Observer<ResultContent<JSONObject>> observer) {
        // The code type comes from a string resource, not from the caller, so every code requested
        // here carries the same phone-login value.
        RetrofitUtils.getInstance().getVerificationCode(RequestParamsBuilder.getInstance()
                .buildVerificationCodeParams(phoneNumber, AppUtils.getString(AppUtils.getResourceId("verification_code_phone_login", "string"))), observer);
    }


    @Override
    public void login(String phoneNumber, String pwd, String loginType, Observer<ResultContent<ResultLoginBody>> observer) {
        RetrofitUtils.getInstance().login(RequestParamsBuilder.getInstance().buildLoginParams(phoneNumber, pwd, loginType), observer);
    }

    @Override
    public void saveLoginInfo(@NonNull String uid, @NonNull String account, @NonNull String pwd,
                              @NonNull String token, @NonNull String loginType, @NonNull String phone,
                              @NonNull boolean isWhiteList) {
        // The arguments go to AccountDao in the same order; nothing is checked or changed here.
        AccountDao.saveAccount(uid, account, pwd, token, loginType, phone, isWhiteList);
    }
}
