package com.talvemex.fqgamesdk.login.phone;

/**
 * 手机号输入界面的 Presenter
 */
public interface PhoneLoginPresenterContract {

    /**
     * 校验输入的手机号并查询是否已注册
     */
    void submitPhoneNumber();
}
