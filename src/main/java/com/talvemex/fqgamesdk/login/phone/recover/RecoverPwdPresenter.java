/*
 * Drives password recovery for the RecoverPwdFragment it is built with. It requests an SMS code,
 * then submits that code together with a hashed new password through RecoverPwdRepositoryImpl.
 * Each request's Observer maps the response code in the server head to a toast, and only a
 * successful reset sends the view back through backToLogin. submit checks the input before any
 * request, so recoverPwd only receives a non-empty code and a password that passed
 * AppUtils.isValidPassword.
 */
package com.talvemex.fqgamesdk.login.phone.recover;

import android.text.TextUtils;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.PasswordHasher;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * 找回密码：短信验证码 + 新密码。构造时把自己设置给界面。
 */
public class RecoverPwdPresenter {

    private RecoverPwdFragment view;
    private RecoverPwdRepositoryImpl repository;

    public RecoverPwdPresenter(RecoverPwdFragment view, RecoverPwdRepositoryImpl repository) {
        this.view = view;
        this.repository = repository;
        // The wiring happens here, so the fragment's clicks work only after this constructor has
        // run.
        view.setPresenter(this);
    }

    public void sendVerificationCode(String phoneNumber) {
        // The countdown starts before the response arrives, whatever the outcome of the request.
        view.startCountDown();
        repository.getVerificationCode(phoneNumber, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull ResultContent<JSONObject> t) {
                String code = t.getHead().getResponseCode();
                // Example: head code 00000 shows the sent toast, while 30015, 30016 and 30014 each
                // map to their own message. Any other code shows nothing at all.
                if ("00000".equals(code)) {
                    view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_sent", "string")));
                } else if ("30015".equals(code)) {
                    view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_send_error", "string")));
                } else if ("30016".equals(code)) {
                    view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_exist", "string")));
                } else if ("30014".equals(code)) {
                    view.showToast(AppUtils.getString(AppUtils.getResourceId("verify_type_error", "string")));
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Network or parse failures reuse the send-error text that code 30015 also shows.
                view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_send_error", "string")));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void submit(String phoneNumber) {
        String code = view.getCode();
        // TextUtils.isEmpty covers both null and empty. Because the view already trims, a code of
        // only spaces is rejected here.
        if (TextUtils.isEmpty(code)) {
            view.showToast(AppUtils.getString(AppUtils.getResourceId("please_enter_verification_code", "string")));
            return;
        }
        String pwd = view.getNewPassword();
        // The format rule lives in AppUtils.isValidPassword, and a failure returns before any
        // request is made.
        if (!AppUtils.isValidPassword(pwd)) {
            view.showToast(AppUtils.getString(AppUtils.getResourceId("phone_pwd_format_error", "string")));
            return;
        }
        // 与手机密码登录一致，发送处理后的密码
        repository.recoverPwd(phoneNumber, code, PasswordHasher.hash(pwd), new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull ResultContent<JSONObject> t) {
                String responseCode = t.getHead().getResponseCode();
                // Codes are matched as exact strings, and any code not listed falls to the generic
                // failure toast.
                switch (responseCode) {
                    case "00000":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("phone_recover_pwd_success", "string")));
                        // The screen closes only on success, returning to the previous screen.
                        view.backToLogin();
                        break;
                    case "30017":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_error", "string")));
                        break;
                    case "30018":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_expired", "string")));
                        break;
                    case "30045":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("phone_num_no_exist", "string")));
                        break;
                    case "30010":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("request_params_error", "string")));
                        break;
                    case "30013":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("signature_error", "string")));
                        break;
                    default:
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("phone_recover_pwd_fail", "string")));
                        break;
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Transport errors show the same generic failure text as unknown codes.
                view.showToast(AppUtils.getString(AppUtils.getResourceId("phone_recover_pwd_fail", "string")));
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
