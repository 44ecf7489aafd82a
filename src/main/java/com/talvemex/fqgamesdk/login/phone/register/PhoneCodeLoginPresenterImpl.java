/*
 * Drives phone login by verification code: it reads the code from the view, passes the phone
 * number and code to the model, and turns each server response code into a localized message and
 * view updates. The constructor registers itself with the view through setPresenter, so the view
 * can then call onLoginClick, login and sendVerificationCode. onLoginClick only checks that a code
 * was typed and asks the view to start login; the request itself goes out when login is called
 * with the phone number. On response code "00000", onLoginSuccess stores the token in SdkConfig,
 * caches the account through the model and hands a LoginInfo to the game's login callback before
 * the view finishes.
 */
package com.talvemex.fqgamesdk.login.phone.register;

import android.text.TextUtils;

import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.SdkHelper;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class PhoneCodeLoginPresenterImpl implements PhoneCodeLoginPresenter {

    private PhoneCodeLoginView view;
    private PhoneCodeLoginModel model;

    public PhoneCodeLoginPresenterImpl(PhoneCodeLoginView view, PhoneCodeLoginModel model) {
        this.view = view;
        this.model = model;
        // Registering here means the view holds this presenter as soon as it is built; a null view
        // makes construction fail.
        this.view.setPresenter(this);
    }

    @Override
    public void login(final String phone) {
        // The code is read from the view at call time rather than passed in, so the view must
        // still hold the value that onLoginClick checked.
        String verificationCode = view.getVerificationCode();
        model.loginByCode(phone, verificationCode, new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(@NonNull Disposable e) {
            }

            @Override
            public void onNext(@NonNull ResultContent<ResultLoginBody> resultContent) {
                String msg;
                // A Java switch on a null String throws, so the head and its response code must be
                // non-null. Codes not listed fall to default, which shows the generic login failure.
                switch (resultContent.getHead().getResponseCode()) {
                    // Success runs in this order: message, then onLoginSuccess saves state and
                    // notifies the game, then the loading view is hidden and the login view
                    // finished.
                    case "00000":
                        msg = AppUtils.getString(AppUtils.getResourceId("login_success", "string"));
                        view.showMessage(msg);
                        onLoginSuccess(phone, resultContent.getBody());
                        view.hideLoading();
                        view.finishLogin();
                        break;
                    case "30017":  // 验证码错误
                        msg = AppUtils.getString(AppUtils.getResourceId("verification_code_error", "string"));
                        view.showMessage(msg);
                        view.hideLoading();
                        break;
                    case "30018":       // 验证码已过期
                        msg = AppUtils.getString(AppUtils.getResourceId("verification_code_expired", "string"));
                        view.showMessage(msg);
                        view.hideLoading();
                        break;
                    case "30045":
                        msg = AppUtils.getString(AppUtils.getResourceId("phone_num_no_exist", "string"));
                        view.showMessage(msg);
                        view.hideLoading();
                        break;
                    case "30001":      // 用户名或密码不正确
                        msg = AppUtils.getString(AppUtils.getResourceId("phone_num_or_pwd_error", "string"));
                        view.showMessage(msg);
                        view.hideLoading();
                        break;
                    case "30002":        // 账号已停用
                        // The account-closed message is a format string filled with the customer
                        // service phone and email from SdkConfig, in that order.
                        msg = AppUtils.getFormattedString(AppUtils.getResourceId("your_account_has_been_closed", "string"),
                                SdkConfig.customerServicePhone, SdkConfig.customerServiceEmail);
                        view.showMessage(msg);
                        view.hideLoading();
                        break;
                    case "30003":             // 未知用户
                        msg = AppUtils.getString(AppUtils.getResourceId("account_not_exist", "string"));
                        view.showMessage(msg);
                        view.hideLoading();
                        break;

                    case "30010":      // 关键参数缺失
                        msg = AppUtils.getString(AppUtils.getResourceId("request_params_error", "string"));
                        view.showMessage(msg);
                        view.hideLoading();
                        break;
                    case "30013":        // 签名不正确
                        msg = AppUtils.getString(AppUtils.getResourceId("signature_error", "string"));
                        view.showMessage(msg);
                        view.hideLoading();
                        break;
                    case "30021":      // 登录类型异常
                        msg = AppUtils.getString(AppUtils.getResourceId("login_type_exception", "string"));
                        view.showMessage(msg);
                        view.hideLoading();
                        break;
                    default:
                        view.showMessage(AppUtils.getString(AppUtils.getResourceId("login_fail", "string")));
                        view.hideLoading();
                        break;
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                String msg = AppUtils.getString(AppUtils.getResourceId("login_fail_please_check_network", "string"));
                view.showMessage(msg);
                view.hideLoading();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onLoginClick() {
        String verificationCode = view.getVerificationCode();
        // TextUtils.isEmpty treats null and "" alike, so both stop here with a prompt and never
        // reach startLogin.
        if (TextUtils.isEmpty(verificationCode)) {
            String msg = AppUtils.getString(AppUtils.getResourceId("please_enter_verification_code", "string"));
            view.showMessage(msg);
            return;
        }
        // Only signals the view; no request is made until login(phone) is called.
        view.startLogin();
    }


    @Override
    public void sendVerificationCode(String phone) {
        // The countdown starts before the request is made, whatever its outcome turns out to be.
        view.startCountDown();
        model.requestVerificationCode(
                phone, new Observer<ResultContent<JSONObject>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull ResultContent<JSONObject> content) {
                        String msg;
                        // Only these four codes are handled; any other response code leaves the
                        // switch without showing a message.
                        switch (content.getHead().getResponseCode()) {
                            case "00000":
                                // 发送成功
                                msg = AppUtils.getString(AppUtils.getResourceId("verification_code_sent", "string"));
                                view.showMessage(msg);
                                break;
                            case "30014":
                                // 验证类型无法识别
                                msg = AppUtils.getString(AppUtils.getResourceId("verify_type_error", "string"));
                                view.showMessage(msg);
                                break;
                            case "30015":
                                // 验证码发送失败
                                msg = AppUtils.getString(AppUtils.getResourceId("verification_code_send_error", "string"));
                                view.showMessage(msg);
                                break;
                            case "30016":
                                // 验证码已经存在
                                msg = AppUtils.getString(AppUtils.getResourceId("verification_code_exist", "string"));
                                view.showMessage(msg);
                                break;
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failed request reuses the same send-failed message as code 30015.
                        view.showMessage(AppUtils.getString(AppUtils.getResourceId("verification_code_send_error", "string")));
                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
    }

    /**
     * 登录成功后
     * 1. 保存登录时的账号信息（用户名、密码、登录时获取的 token）
     */
    private void onLoginSuccess(
            String phone, ResultLoginBody body) {
        // SdkHelper.prepareLogin runs before the token is stored and the account is saved.
        SdkHelper.prepareLogin();
        // The token is kept in SdkConfig as shared static state that other SDK code can read.
        SdkConfig.token = body.getToken();
        // 本地缓存登录成功后的账号信息
        model.saveLoginInfo(
                body.getUid(),
                phone,
                body.getPwd(),
                body.getToken(),
                AppUtils.getString(AppUtils.getResourceId("login_type_check_token", "string")),
                body.getPhone(),
                body.isWhiteList()
        );


        // 关闭等待框
        view.hideLoading();

        // 回调登录的信息给游戏
        LoginInfo loginInfo = new LoginInfo(body.getUid(), body.getToken(), body.isWhiteList());
        // The game is notified only if a login callback was registered; without one, the token is
        // still stored and the account cached, but no LoginInfo is delivered.
        if (FqGameHandler.loginCallBack != null) {
            SdkConfig.loginType = phone;
            FqGameHandler.loginCallBack.onSuccess(loginInfo);
        }
    }
}
