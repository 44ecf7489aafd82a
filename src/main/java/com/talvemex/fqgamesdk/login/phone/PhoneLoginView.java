/*
 * Contract for the screen where a phone number is entered: the presenter reads it, then opens
 * registration for new numbers or login for registered ones.
 */
package com.talvemex.fqgamesdk.login.phone;

/**
 * 手机号输入界面
 */
public interface PhoneLoginView {

    void setPresenter(PhoneLoginPresenterContract presenter);

    String getInputPhone();

    /**
     * 未注册的手机号：验证码登录/注册
     */
    void showRegister(String phone);

    /**
     * 已注册的手机号：密码或验证码登录
     */
    void showLoginAgain(String phone);

    void showError(String errorMsg);
}
