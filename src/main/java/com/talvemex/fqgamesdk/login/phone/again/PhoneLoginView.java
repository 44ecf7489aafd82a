/*
 * Contract for a registered number's login screen: it swaps the password and code layouts, runs
 * the code countdown, supplies the input, and shows or dismisses the logging-in dialog before
 * closing.
 */
package com.talvemex.fqgamesdk.login.phone.again;

/**
 * 已注册手机号的登录界面
 */
public interface PhoneLoginView {

    void setPresenter(PhoneLoginPresenter presenter);

    /**
     * 显示密码输入布局
     */
    void showPasswordLogin();

    /**
     * 显示验证码输入布局
     */
    void showCodeLogin();

    void startCountDown();

    String getPassword();

    String getCode();

    void showError(String errorMsg);

    /**
     * 显示登录中对话框，延迟后开始登录
     */
    void showLoggingIn();

    void dismissLoggingIn();

    void finishActivity();
}
