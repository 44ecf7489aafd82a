/*
 * Runs the repeat phone login screen, in which the view supplies the typed password or SMS code
 * and this presenter sends it through the repository. Each server response code is turned into a
 * message, and on success the login is stored. Calls are sendVerificationCode to start a code
 * request, validateInput to start the logging-in state, and login to send the credentials. On
 * success the token is written to SdkConfig, the login is saved through the repository, and
 * FqGameHandler.loginCallBack is notified if one is set. Messages come from string resources
 * looked up by name at runtime through AppUtils.getResourceId.
 */
package com.talvemex.fqgamesdk.login.phone.again;

import android.text.TextUtils;

import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.utils.PasswordHasher;
import com.talvemex.fqgamesdk.utils.AppUtils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class PhoneLoginPresenterImpl implements PhoneLoginPresenter {

    /**
     * The view is set once in the constructor, and every result and message is shown through it.
     */
    private PhoneLoginView view;
    private PhoneLoginAgainRepository repository;

    /**
     * Registers itself with the view right away, so the view can call back into this presenter as
     * soon as construction ends. The view must not be null.
     */
    public PhoneLoginPresenterImpl(PhoneLoginAgainRepository repository, PhoneLoginView view) {
        this.repository = repository;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void selectPasswordTab() {
        view.showPasswordLogin();
    }

    @Override
    public void selectCodeTab() {
        view.showCodeLogin();
    }

    @Override
    public void sendVerificationCode(String phoneNumber) {
        // The countdown starts before the request is sent and whatever the result, so it also runs
        // when the send fails.
        view.startCountDown();
        repository.getVerificationCode(phoneNumber, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }
            @Override
            public void onNext(@NonNull ResultContent<JSONObject> t) {
                String code = t.getHead().getResponseCode();
                // Each listed code shows its own message through showError, including success. A
                // code not listed shows nothing.
                if ("00000".equals(code)) {
                    view.showError(AppUtils.getString(AppUtils.getResourceId("verification_code_sent", "string")));
                } else if ("30015".equals(code)) {
                    view.showError(AppUtils.getString(AppUtils.getResourceId("verification_code_send_error", "string")));// 验证码发送失败
                } else if ("30016".equals(code)) {
                    view.showError(AppUtils.getString(AppUtils.getResourceId("verification_code_exist", "string")));
                } else if ("30014".equals(code)) {
                    view.showError(AppUtils.getString(AppUtils.getResourceId("verify_type_error", "string")));//验证常见类型异常
                }
            }
            @Override
            public void onError(@NonNull Throwable e) {
                // Transport failures show the same text as server code 30015.
                view.showError(AppUtils.getString(AppUtils.getResourceId("verification_code_send_error", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void validateInput(boolean isPasswordLogin) {
        // Only the field for the chosen mode is checked. The view's showLoggingIn() runs only when that
        // field is not empty.
        if (isPasswordLogin) {
            if (TextUtils.isEmpty(view.getPassword())) {
                view.showError(AppUtils.getString(AppUtils.getResourceId("please_enter_the_pwd", "string")));
                return;
            }
        } else {
            if (TextUtils.isEmpty(view.getCode())) {
                view.showError(AppUtils.getString(AppUtils.getResourceId("please_enter_verification_code", "string")));
                return;
            }
        }
        view.showLoggingIn();
    }

    @Override
    public void login(final String account, boolean isPasswordLogin) {
        final String password;
        if (isPasswordLogin) {
            // In password mode only the hash of the typed password leaves the device. In code mode
            // the raw code is sent in the same parameter. Whichever value is chosen here is also
            // what onLoginSuccess saves.
            password = PasswordHasher.hash(view.getPassword());
        } else {
            password = view.getCode();
        }
        // The login type sent with the request is a string resource chosen by mode.
        final String loginType = isPasswordLogin ? AppUtils.getString(AppUtils.getResourceId("login_type_phone_pwd", "string")) : AppUtils.getString(AppUtils.getResourceId("login_type_phone_verification_code", "string"));
        repository.login(account, password, loginType, new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull ResultContent<ResultLoginBody> t) {
                String responseCode = t.getHead().getResponseCode();
                // Each failure code shows its message and then resets the buttons. A code not
                // listed shows the generic login failure.
                switch (responseCode){
                    case "30001":
                        view.showError(AppUtils.getString(AppUtils.getResourceId("phone_num_or_pwd_error", "string")));// 手机号或者密码错误
                        view.dismissLoggingIn();
                        break;
                    case "30010":
                        view.showError(AppUtils.getString(AppUtils.getResourceId("request_params_error", "string")));//请求参数异常
                        view.dismissLoggingIn();
                        break;
                    case "30013":
                        view.showError(AppUtils.getString(AppUtils.getResourceId("signature_error", "string")));// 签名错误
                        view.dismissLoggingIn();
                        break;
                    case "30002":
                        // The closed-account text is a format string filled with the support phone
                        // and email held in SdkConfig.
                        String msg = AppUtils.getFormattedString(AppUtils.getResourceId("your_account_has_been_closed", "string"), SdkConfig.customerServicePhone, SdkConfig.customerServiceEmail);
                        view.showError(msg);
                        view.dismissLoggingIn();
                        break;
                    case "30003":
                        view.showError(AppUtils.getString(AppUtils.getResourceId("account_not_exist", "string")));//账号不存在
                        view.dismissLoggingIn();
                        break;
                    case "30021":
                        view.showError(AppUtils.getString(AppUtils.getResourceId("login_type_exception", "string")));//登录类型异常
                        view.dismissLoggingIn();
                        break;
                    case "30017":
                        view.showError(AppUtils.getString(AppUtils.getResourceId("verification_code_error", "string")));//验证码错误
                        view.dismissLoggingIn();
                        break;
                    case "30018":
                        view.showError(AppUtils.getString(AppUtils.getResourceId("verification_code_expired", "string")));//验证码已经过期
                        view.dismissLoggingIn();
                        break;
                    case "30045":
                        view.showError(AppUtils.getString(AppUtils.getResourceId("phone_num_no_exist", "string")));//手机号不存在
                        view.dismissLoggingIn();
                        break;
                    // onLoginSuccess runs before finishActivity, so the token, the saved login and
                    // the listener callback are all in place before the view closes.
                    case "00000":
                        view.showError(AppUtils.getString(AppUtils.getResourceId("login_success", "string")));
                        onLoginSuccess(account,password,t.getBody());
                        view.dismissLoggingIn();
                        view.finishActivity();
                        break;
                    default:
                        view.showError(AppUtils.getString(AppUtils.getResourceId("login_fail", "string")));
                        view.dismissLoggingIn();
                        break;
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Any transport failure, such as no network, shows this text and resets the
                // logging-in state so the user can try again.
                view.showError(AppUtils.getString(AppUtils.getResourceId("login_fail_please_check_network", "string")));//登录失败，请检测网络是否正常
                view.dismissLoggingIn();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Called only for response code 00000, and it reads the body without a null check, so a
     * success response must carry a body.
     */
    private void onLoginSuccess(String account,String password,ResultLoginBody body) {
        // Stores the token globally in SdkConfig before saving, so code reading SdkConfig.token
        // sees the new value at once.
        SdkConfig.token = body.getToken();
        // The saved record stores the login type login_type_check_token, not the type used for
        // this request. The password argument holds the hash or the code, as chosen in login.
        repository.saveLoginInfo(body.getUid(), account, password, body.getToken(), AppUtils.getString(AppUtils.getResourceId("login_type_check_token", "string")), body.getPhone(), body.isWhiteList());
        view.dismissLoggingIn();
        LoginInfo loginInfo = new LoginInfo(body.getUid(), body.getToken(), body.isWhiteList());
        // With no listener registered, the token is still stored and the login saved, but
        // SdkConfig.account is not updated and no callback fires.
        if (FqGameHandler.loginCallBack != null) {
            SdkConfig.account = account;
            FqGameHandler.loginCallBack.onSuccess(loginInfo);
        }
    }

}
