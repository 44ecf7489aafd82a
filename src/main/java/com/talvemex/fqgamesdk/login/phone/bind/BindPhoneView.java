/*
 * Contract for the phone binding screen: it supplies the number and code, runs the countdown,
 * shows toasts and closes.
 */
package com.talvemex.fqgamesdk.login.phone.bind;

/**
 * 绑定手机号界面
 */
public interface BindPhoneView {

    void attachPresenter(Object p);

    void finishActivity();

    String getPhoneNumber();

    String getVerificationCode();

    void startCountDown();

    void showToast(String msg);
}
