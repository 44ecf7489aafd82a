package com.talvemex.fqgamesdk.login.phone.bind;

import com.talvemex.fqgamesdk.bean.result.ResultContent;

import io.reactivex.Observer;

import org.json.JSONObject;

/**
 * Network calls for phone binding. Every result reaches the caller through the callback passed in.
 */
public interface BindPhoneService {

    /**
     * 发送验证码请求
     * @param phone 手机号
     * @param callback 回调
     */
    void sendVerificationCode(String phone, Observer<ResultContent<JSONObject>> callback);

    /**
     * 绑定手机号请求
     * @param account 账号名
     * @param phone 手机号
     * @param code 验证码
     * @param callback 回调
     */
    void bindPhone(String account, String phone, String code, Observer<ResultContent<JSONObject>> callback);
}
