package com.talvemex.fqgamesdk.login.phone.again;

import androidx.annotation.NonNull;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;

import io.reactivex.Observer;

import org.json.JSONObject;

/**
 * Data access for the login-again screen: SMS code request, login, and local account persistence.
 */
public interface PhoneLoginAgainRepository {
    /**
     * 获取验证码
     */
    void getVerificationCode(String phoneNumber, Observer<ResultContent<JSONObject>> observer);

    /**
     * Both code and pwd are passed. The mode decides which one carries the credential.
     */
    void login(String phoneNumber, String code, String pwd, Observer<ResultContent<ResultLoginBody>> observer);

    /**
     * All strings are annotated non-null, so callers must not pass null. The annotation on the
     * primitive boolean carries no meaning.
     */
    void saveLoginInfo(@NonNull String phoneNumber, @NonNull String userName, @NonNull String userId,
                       @NonNull String sessionKey, @NonNull String serverUrl, @NonNull String sessionId, @NonNull boolean isLastLogin);
}
