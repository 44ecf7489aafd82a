/*
 * Implements the phone check by building request parameters from the number and passing them, with
 * the caller's observer, to the shared Retrofit client, so every result arrives through that
 * observer.
 */
package com.talvemex.fqgamesdk.login.phone;

import com.talvemex.fqgamesdk.bean.result.ResultCheckUserPhoneBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.utils.RequestParamsBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

public class PhoneCheckRepositoryImpl implements PhoneCheckRepository {

    @Override
    public void checkUserPhone(String phoneNumber, Observer<ResultContent<ResultCheckUserPhoneBody>> observer) {
        RetrofitUtils.getInstance().checkUserPhone(RequestParamsBuilder.getInstance().buildCheckUserPhone(phoneNumber), observer);
    }
}
