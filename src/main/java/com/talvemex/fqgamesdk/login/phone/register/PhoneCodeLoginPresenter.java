/*
 * Contract for the code login presenter: it sends the code, checks the input on click, then logs
 * in.
 */
package com.talvemex.fqgamesdk.login.phone.register;

/**
 * 验证码登录/注册的 Presenter
 */
public interface PhoneCodeLoginPresenter {

    void login(String phone);

    /**
     * 检查验证码已输入，然后开始登录
     */
    void onLoginClick();

    void sendVerificationCode(String phone);
}
