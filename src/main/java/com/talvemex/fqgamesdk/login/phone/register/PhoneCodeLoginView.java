/*
 * Contract for the code login screen: it supplies the typed code, shows messages, runs the
 * countdown and the delayed logging-in dialog, then finishes.
 */
package com.talvemex.fqgamesdk.login.phone.register;

/**
 * 验证码登录/注册界面
 */
public interface PhoneCodeLoginView {

    void setPresenter(PhoneCodeLoginPresenter presenter);

    String getVerificationCode();

    void showMessage(String msg);

    /**
     * 验证码已请求：获取验证码按钮开始倒计时
     */
    void startCountDown();

    /**
     * 关闭登录中对话框
     */
    void hideLoading();

    /**
     * 显示登录中对话框，延迟后开始登录
     */
    void startLogin();

    void finishLogin();
}
