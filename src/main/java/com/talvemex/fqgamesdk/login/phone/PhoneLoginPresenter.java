/*
 * Presenter for the first phone-login screen: it validates the typed number, asks the repository
 * about it, and routes the view to the login-again screen or the registration screen according to
 * the reply.
 */
package com.talvemex.fqgamesdk.login.phone;

import android.text.TextUtils;

import com.talvemex.fqgamesdk.bean.result.ResultCheckUserPhoneBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.utils.AppUtils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public class PhoneLoginPresenter implements PhoneLoginPresenterContract {

    private PhoneCheckRepository repository;

    private PhoneLoginView view;

    public PhoneLoginPresenter(PhoneLoginView view, PhoneCheckRepository repository) {
        this.repository = repository;
        this.view = view;
        // Registers itself with the view, so the view's clicks reach this presenter as soon as it
        // is constructed.
        view.setPresenter(this);
    }

    @Override
    public void submitPhoneNumber() {

        String phone = view.getInputPhone();

        // The checks run in order, empty first and then format; either failure shows a message and
        // returns before any request is sent.
        if (TextUtils.isEmpty(phone)) {
            view.showError(AppUtils.getString(AppUtils.getResourceId("phone_number_can_not_be_empty", "string")));
            return;
        }
        if (!AppUtils.isValidPhoneNumber(phone)) {
            view.showError(AppUtils.getString(AppUtils.getResourceId("please_enter_the_correct_phone_number", "string")));
            return;
        }

        // The phone handed to the view callbacks is the same validated value, captured by the
        // anonymous observer.
        repository.checkUserPhone(phone, new Observer<ResultContent<ResultCheckUserPhoneBody>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull ResultContent<ResultCheckUserPhoneBody> t) {
                // Only code 00000 reads the body; its status is compared with the value_true
                // string resource, so a match opens login-again and any other status, including
                // null, opens registration.
                String code = t.getHead().getResponseCode();
                switch (code) {
                    case "00000":
                        String isRegister = t.getBody().getStatus();
                        if (AppUtils.getString(AppUtils.getResourceId("value_true", "string")).equals(isRegister)) {
                            view.showLoginAgain(phone);
                        } else {
                            view.showRegister(phone);
                        }
                        break;
                    // Code 30010 gets its own request-parameter message; any other code falls
                    // through to the default.
                    case "30010":
                        view.showError(AppUtils.getString(AppUtils.getResourceId("request_params_error", "string")));
                        break;
                    // Any other response code shows the generic login failure.
                    default:
                        view.showError(AppUtils.getString(AppUtils.getResourceId("login_fail", "string")));
                        break;
                }
            }

            // A failed request leaves the screen unchanged and tells the user to check the network.
            @Override
            public void onError(@NonNull Throwable e) {
                view.showError(AppUtils.getString(AppUtils.getResourceId("login_fail_please_check_network", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
