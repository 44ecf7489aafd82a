/*
 * Turns the two bind screen requests into network calls: RequestParamsBuilder builds the
 * parameters, and RetrofitUtils sends them with the caller's observer, which receives the result.
 */
package com.talvemex.fqgamesdk.login.phone.bind;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.RequestParamsBuilder;

import io.reactivex.Observer;

import org.json.JSONObject;

public class BindPhoneServiceImpl implements BindPhoneService {
    @Override
    public void sendVerificationCode(String phone, Observer<ResultContent<JSONObject>> callback) {
        // The code request is tagged with the verification_code_bind_phone string resource, so it
        // is marked as a bind code request.
        RetrofitUtils.getInstance().getVerificationCode(RequestParamsBuilder.getInstance()
                .buildVerificationCodeParams(phone, AppUtils.getString(AppUtils.getResourceId("verification_code_bind_phone", "string"))), callback);
    }

    @Override
    public void bindPhone(String account, String phone, String code, Observer<ResultContent<JSONObject>> callback) {
        // The account, phone and code are passed as given, since the presenter has already checked
        // the phone and code.
        RetrofitUtils.getInstance().bindPhone(RequestParamsBuilder.getInstance()
                .buildBindPhoneParams(account, phone, code), callback);
    }
}
