/*
 * Sends the two recovery requests through the shared RetrofitUtils instance. Their parameters are
 * built with RequestParamsBuilder, and results go to the caller's Observer.
 */
package com.talvemex.fqgamesdk.login.phone.recover;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.RequestParamsBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import org.json.JSONObject;

/**
 * 找回密码的网络请求：短信验证码和重设密码
 */
public class RecoverPwdRepositoryImpl {

    public void getVerificationCode(String phoneNumber, Observer<ResultContent<JSONObject>> observer) {
        // 验证码发到本手机号，与手机登录同一类型
        RetrofitUtils.getInstance().getVerificationCode(RequestParamsBuilder.getInstance()
                .buildVerificationCodeParams(phoneNumber, AppUtils.getString(AppUtils.getResourceId("verification_code_phone_login", "string"))), observer);
    }

    /**
     * @param pwd 已经过 PasswordHasher 处理的新密码
     */
    public void recoverPwd(String phoneNumber, String code, String pwd, Observer<ResultContent<JSONObject>> observer) {
        // The password goes straight into the recovery parameters with no hashing here, so callers
        // must hash it first.
        RetrofitUtils.getInstance().recoverPwd(RequestParamsBuilder.getInstance().buildRecoverPwdParams(phoneNumber, code, pwd), observer);
    }
}
