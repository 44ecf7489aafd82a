/*
 * Checks the bind screen's input, sends bind and code requests through BindPhoneService, and turns
 * server response codes into toasts on the view. Each method reads the phone and code from the
 * view when it is called and returns early on bad input, so no request goes out then. A bind with
 * response code 00000 closes the host activity. Both methods show unlisted response codes
 * silently.
 */
package com.talvemex.fqgamesdk.login.phone.bind;

import android.text.TextUtils;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.utils.AppUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import org.json.JSONObject;

public class BindPhonePresenterImpl implements BindPhonePresenter {

    private BindPhoneView view;
    private BindPhoneService service;

    /**
     * Attaches itself to the view, so creating this object is enough to wire the screen, as
     * AskBindPhoneFragment does.
     */
    public BindPhonePresenterImpl(BindPhoneView view, BindPhoneService service) {
        this.view = view;
        this.service = service;
        view.attachPresenter(this);
    }

    @Override
    public void submit(@NonNull String account) {
        String phoneNumber = view.getPhoneNumber();
        // The phone is checked before the code, so with both wrong only the phone message is
        // shown.
        if (!AppUtils.isValidPhoneNumber(phoneNumber)) {
            view.showToast(AppUtils.getString(AppUtils.getResourceId("please_enter_the_correct_phone_number", "string")));
            return;
        }
        String verificationCode = view.getVerificationCode();
        // The code is checked only for being empty, and its format is left to the server.
        if (TextUtils.isEmpty(verificationCode)) {
            view.showToast(AppUtils.getString(AppUtils.getResourceId("please_enter_verification_code", "string")));
            return;
        }

        service.bindPhone(account, phoneNumber, verificationCode, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull ResultContent<JSONObject> t) {
                String code = t.getHead().getResponseCode();
                // Only 00000 closes the activity. The three listed failure codes show a toast and
                // leave the screen open so the user can retry, and other codes show nothing.
                if ("00000".equals(code)) {
                    view.showToast(AppUtils.getString(AppUtils.getResourceId("bind_phone_succcess", "string")));//绑定成功
                    view.finishActivity();
                } else if ("30044".equals(code)) {
                    view.showToast(AppUtils.getString(AppUtils.getResourceId("phone_occupied", "string")));//手机号被占用
                } else if ("30017".equals(code)) {
                    view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_error", "string")));
                } else if ("30018".equals(code)) {
                    view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_expired", "string")));
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // A transport failure shows the generic bind failure text and leaves the screen
                // open.
                view.showToast(AppUtils.getString(AppUtils.getResourceId("bind_phone_faild", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void sendCode() {
        String phoneNumber = view.getPhoneNumber();
        // The number is validated before the countdown starts, so an invalid number neither starts
        // the timer nor sends a request.
        if (!AppUtils.isValidPhoneNumber(phoneNumber)) {
            view.showToast(AppUtils.getString(AppUtils.getResourceId("please_enter_the_correct_phone_number", "string")));
            return;
        }

        view.startCountDown();

        service.sendVerificationCode(phoneNumber, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull ResultContent<JSONObject> t) {
                String code = t.getHead().getResponseCode();
                // Same code mapping as the repeat login screen. Unlisted codes show nothing, and
                // the countdown keeps running either way.
                if ("00000".equals(code)) {
                    view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_sent", "string")));
                } else if ("30015".equals(code)) {
                    view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_send_error", "string")));
                } else if ("30016".equals(code)) {
                    view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_exist", "string")));
                } else if ("30014".equals(code)) {
                    view.showToast(AppUtils.getString(AppUtils.getResourceId("verify_type_error", "string")));//验证常见类型异常
                }
            }

            // Transport errors show the send failure, and the countdown keeps running to its end.
            @Override
            public void onError(@NonNull Throwable e) {
                view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_send_error", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
