/*
 * Declares the two actions the bind screen asks of its presenter: submit the binding and send an
 * SMS code.
 */
package com.talvemex.fqgamesdk.login.phone.bind;

import androidx.annotation.NonNull;

import com.talvemex.fqgamesdk.base.BaseView;

public interface BindPhonePresenter extends BaseView {
    /**
     * 提交绑定手机号
     * @param account 账号名
     */
    void submit(@NonNull String account);

    /**
     * 发送验证码
     */
    void sendCode();
}
