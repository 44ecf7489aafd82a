/*
 * Declares one asynchronous check of a phone number; the server reply, including the registration
 * status, goes to the caller's RxJava observer.
 */
package com.talvemex.fqgamesdk.login.phone;

import com.talvemex.fqgamesdk.bean.result.ResultCheckUserPhoneBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;

import io.reactivex.Observer;

public interface PhoneCheckRepository {

    void checkUserPhone(String phoneNumber, Observer<ResultContent<ResultCheckUserPhoneBody>> observer);

}
