/*
 * Repository contract for logging in a known phone number: request an SMS code, send the login
 * request, and store the account details locally.
 */
package com.talvemex.fqgamesdk.login.phone.again;

import androidx.annotation.NonNull;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;

import io.reactivex.Observer;

import org.json.JSONObject;

public interface PhoneLoginAgainRepository {
    /**
     * 获取验证码
     */
    void getVerificationCode(String phoneNumber, Observer<ResultContent<JSONObject>> observer);

    /**
     * pwd carries the hashed password or the SMS code; loginType says which.
     */
    void login(String phoneNumber, String pwd, String loginType, Observer<ResultContent<ResultLoginBody>> observer);

    /**
     * Stores the account's ids, credential, token, login type, phone and white-list flag.
     */
    void saveLoginInfo(@NonNull String uid, @NonNull String account, @NonNull String pwd,
                       @NonNull String token, @NonNull String loginType, @NonNull String phone, @NonNull boolean isWhiteList);
}
