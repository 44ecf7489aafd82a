/*
 * Contract for the presenter of a registered number's login: it switches between the password and
 * code tabs, sends codes, checks input, then logs in.
 */
package com.talvemex.fqgamesdk.login.phone.again;

/**
 * 已注册手机号登录的 Presenter
 */
public interface PhoneLoginPresenter {

    /**
     * 密码页签
     */
    void selectPasswordTab();

    /**
     * 验证码页签
     */
    void selectCodeTab();

    void sendVerificationCode(String phoneNumber);

    /**
     * @param isPasswordLogin true 为密码登录
     */
    void validateInput(boolean isPasswordLogin);

    void login(String account, boolean isPasswordLogin);
}
