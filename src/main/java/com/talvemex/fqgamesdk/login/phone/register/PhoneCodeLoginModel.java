/*
 * Data contract for code login and registration: it requests an SMS code, logs in with a phone and
 * code, and stores the resulting account locally. Each request answers through an RxJava Observer.
 */
package com.talvemex.fqgamesdk.login.phone.register;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;

import io.reactivex.Observer;

import org.json.JSONObject;

/**
 * 验证码登录/注册的数据来源：验证码、登录请求和本地账号保存
 */
public interface PhoneCodeLoginModel {

    /**
     * 用验证码登录，未注册的手机号由服务器注册
     */
    void loginByCode(String phone, String code, Observer<ResultContent<ResultLoginBody>> observer);

    void requestVerificationCode(String phone, Observer<ResultContent<JSONObject>> observer);

    void saveLoginInfo(String uid, String account, String pwd, String token, String loginType, String phone, boolean isWhiteList);
}
