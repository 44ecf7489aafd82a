package com.talvemex.fqgamesdk.login.first;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultGetNameList;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;

import io.reactivex.Observer;

/**
 * Requests and storage of the first-login screen: guest, Google and Facebook login.
 */
public interface LoginModel {
    void fetchUserNames(Observer<ResultContent<ResultGetNameList>> observer);
    /**
     * Registers a guest account named after one of SdkConfig.userNames.
     */
    void registerVisitor(Observer<ResultContent<ResultRegisterBody>> observer);
    void loginWithGoogle(String accessToken, Observer<ResultContent<ResultLoginBody>> observer);
    void loginWithFacebook(String userName, String uid, String token, Observer<ResultContent<ResultLoginBody>> observer);
    void saveVisitorLogin(String uid, String userName, String pwd, String token, String loginType, String phone, boolean isWhiteList);
}
