package com.talvemex.fqgamesdk.login.phone.again;

/**
 * 已注册手机号登录的 Presenter
 */
public interface PhoneLoginPresenter {

    /**
     * 密码页签
     */
    void showLoading();

    /**
     * 验证码页签
     */
    void hideLoading();

    void sendVerificationCode(String phoneNumber);

    /**
     * @param isPinLogin true 为密码登录
     */
    void validateInput(boolean isPinLogin);

    void login(String account, boolean isPinLogin);
}
