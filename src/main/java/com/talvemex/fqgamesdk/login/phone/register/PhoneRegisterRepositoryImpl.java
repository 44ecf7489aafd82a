/*
 * Implements PhoneCodeLoginModel with network calls through RetrofitUtils and local storage
 * through AccountDao.
 */
package com.talvemex.fqgamesdk.login.phone.register;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.db.AccountDao;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.RequestParamsBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import org.json.JSONObject;

public class PhoneRegisterRepositoryImpl implements PhoneCodeLoginModel {

    /**
     * Uses the shared login endpoint. Only the login type resource separates this request from a
     * password login.
     */
    @Override
    public void loginByCode(String phone, String code, Observer<ResultContent<ResultLoginBody>> observer) {
        // 验证码放在密码的位置，登录类型为手机验证码登录
        RetrofitUtils.getInstance().login(RequestParamsBuilder.getInstance().buildLoginParams(phone, code,
                AppUtils.getString(AppUtils.getResourceId("login_type_phone_verification_code", "string"))), observer);
    }

    /**
     * Uses the same code type resource as password recovery, so both screens request a phone-login
     * code.
     */
    @Override
    public void requestVerificationCode(String phone, Observer<ResultContent<JSONObject>> observer) {
        RetrofitUtils.getInstance().getVerificationCode(RequestParamsBuilder.getInstance()
                .buildVerificationCodeParams(phone, AppUtils.getString(AppUtils.getResourceId("verification_code_phone_login", "string"))), observer);
    }

    /**
     * Passes every field straight to AccountDao without any checks, and isWhiteList is stored as
     * given.
     */
    @Override
    public void saveLoginInfo(String uid, String account, String pwd, String token, String loginType, String phone, boolean isWhiteList) {
        AccountDao.saveAccount(uid, account, pwd, token, loginType, phone, isWhiteList);
    }
}
