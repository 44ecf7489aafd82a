/*
 * Runs the first login screen's logic, in which a player enters as a visitor or through Google or
 * Facebook, and each path ends in a server call made through LoginModel. Each server call reports
 * back through an RxJava Observer, and only the "00000" response code takes the success path. On
 * success the presenter writes the session into the static SdkConfig fields, stores the account,
 * notifies FqGameHandler.loginCallBack and finishes the view. For a Facebook login the SDK result
 * must come back through onActivityResult, which feeds the callback manager that then calls
 * loginWithFacebook.
 */
package com.talvemex.fqgamesdk.login.first;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultGetNameList;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.db.AccountDao;
import com.talvemex.fqgamesdk.result.ICallBack;
import com.talvemex.fqgamesdk.utils.AnalyticsUtils;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.LoginTypeStore;
import com.talvemex.fqgamesdk.utils.SdkHelper;
import com.talvemex.fqgamesdk.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class FirstLoginPresenter implements FirstLoginContract {
    /**
     * Set in the constructor, which also hands this presenter to the view, so the view can call
     * back into it right away.
     */
    private FirstLoginView view;
    private LoginModel loginModel;
    /**
     * Created once per presenter and tied to the shared LoginManager callback registered in the
     * constructor.
     */
    private CallbackManager callbackManager;

    public FirstLoginPresenter(FirstLoginView view, LoginModel loginModel) {
        this.view = view;
        this.view.setPresenter(this);
        this.loginModel = loginModel;

        // log out of a still valid Facebook session before a new login
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A session counts as live only when a token exists and has not expired.
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        if (isLoggedIn) {
            LoginManager.getInstance().logOut();
        }
        callbackManager = CallbackManager.Factory.create();
        // The registered callback routes a successful Facebook sign-in straight into the server
        // login below. That login gets a null user name, since the Facebook result gives only a
        // user id and token.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken token = loginResult.getAccessToken();
                loginWithFacebook(null, token.getUserId(), token.getToken());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // the Facebook login answers through the callback registered above
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void checkUserNames() {
        view.showLoading();
        // SdkConfig.userNames is a process-wide cache, where null means not fetched yet and an
        // empty list means fetched with no names. Only the null case goes to the server.
        List<String> resultUserNames = SdkConfig.userNames;
        if (resultUserNames != null) {
            if (resultUserNames.size() > 0) {
                view.onUserNamesChecked(true);
            } else {
                view.onUserNamesChecked(false);
            }
        } else {
            loginModel.fetchUserNames(new Observer<ResultContent<ResultGetNameList>>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull ResultContent<ResultGetNameList> result) {
                    String responseCode = result.getHead().getResponseCode();
                    if ("00000".equals(responseCode)) {
                        // The list is cached only on success, so after a failed or non-"00000"
                        // reply the next call fetches again.
                        SdkConfig.userNames = result.getBody().getUserNames();
                        if (SdkConfig.userNames.size() > 0) {
                            view.onUserNamesChecked(true);
                        } else {
                            view.onUserNamesChecked(false);
                        }
                    }else {
                        view.onUserNamesChecked(false);
                    }
                }

                @Override
                public void onError(@NonNull Throwable t) {
                    view.onUserNamesChecked(false);
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    @Override
    public void registerVisitor() {
        view.showLoading();
        loginModel.registerVisitor(new Observer<ResultContent<ResultRegisterBody>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull ResultContent<ResultRegisterBody> result) {
                // Loading is hidden before the code is checked, so every reply, known or not,
                // clears the indicator.
                view.hideLoading();
                String responseCode = result.getHead().getResponseCode();
                switch (responseCode) {
                    case "00000":
                        ResultRegisterBody data = result.getBody();
                        LogUtils.d("FQSDK_LOG","VisitorRegister: "+data.isRegister()+"  uid:"+data.getUid());
                        // isRegister marks a newly created visitor account, and only then are the
                        // session reset, the login type saved and the registration events logged.
                        // An existing visitor skips these steps but is still logged in below.
                        if (data.isRegister()) {
                            SdkHelper.resetSession();
                            LoginTypeStore.saveLoginType("Visitor");
                            AnalyticsUtils.trackLogin();
                            FqGameHandler.logCompleteRegistration("Visitor");
                        }
                        onVisitorRegistered(data);
                        break;
                    // Each of the three listed error codes shows its own string resource. Any
                    // other code shows nothing and leaves the screen open.
                    case "30005":
                        ToastUtils.show(AppUtils.getString(AppUtils.getResourceId("account_exist", "string")));
                        break;
                    case "30010":
                        ToastUtils.show(AppUtils.getString(AppUtils.getResourceId("request_params_error", "string")));
                        break;
                    case "30022":
                        ToastUtils.show(AppUtils.getString(AppUtils.getResourceId("register_exception", "string")));
                        break;
                }
            }

            @Override
            public void onError(@NonNull Throwable t) {
                view.hideLoading();
                ToastUtils.show(AppUtils.getString(AppUtils.getResourceId("login_fail", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void loginWithGoogle(String  accessToken) {
        loginModel.loginWithGoogle(accessToken, new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.d("FQSDK_LOG", "Google LoginPresenter onsubscedibe " + d.toString());
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.d("FQSDK_LOG", " Google FirstLoginPresenter onerror");
                ICallBack<LoginInfo> callBack = FqGameHandler.loginCallBack;
                if (callBack != null) {
                    callBack.onFail(AppUtils.getString(AppUtils.getResourceId("login_fail", "string")));
                }
            }

            @Override
            public void onComplete() {
                LogUtils.d("FQSDK_LOG", "Google  FirstLoginPresenter oncomplete");
            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> result) {
                LogUtils.d("FQSDK_LOG", "Google Presenter onnext " + result.toString());
                String responseCode = result.getHead().getResponseCode();
                if (responseCode.equals("00000")) {
                    ResultLoginBody loginResultBody = result.getBody();

                    // Google logins are marked "1" here and in the saved account, while Facebook
                    // uses "0".
                    SdkConfig.loginType = "1";
                    SdkConfig.uid = loginResultBody.getUid();
                    SdkConfig.userName = loginResultBody.getUserName();
                    SdkConfig.token = loginResultBody.getToken();
                    // Saves the account along with its password, phone number and whitelist flag,
                    // so it can be used again later.
                    AccountDao.saveAccount(loginResultBody.getUid(), loginResultBody.getUserName(), loginResultBody.getPwd(), loginResultBody.getToken(),
                            String.valueOf(1), loginResultBody.getPhone(), loginResultBody.isWhiteList());
                    // Built from SdkConfig after the fields above are set, so the uid and token
                    // match what was just saved.
                    LoginInfo info = new LoginInfo(SdkConfig.uid, SdkConfig.token, loginResultBody.isWhiteList());
                    ICallBack<LoginInfo> callBack = FqGameHandler.loginCallBack;
                    if (callBack != null) {
                        callBack.onSuccess(info);
                    }
                    LogUtils.d("FQSDK_LOG","Google isRegister: "+loginResultBody.isRegister()+"   uid:"+loginResultBody.getUid());
                    // Registration tracking runs after the game has already received onSuccess,
                    // and only for newly created accounts.
                    if (result.getBody().isRegister()) {
                        SdkHelper.resetSession();
                        LoginTypeStore.saveLoginType("Google");
                        AnalyticsUtils.trackLogin();
                        FqGameHandler.logCompleteRegistration("Google");
                    }
                    // The view closes only on success. On a failure code the screen stays open for
                    // another try.
                    view.finish();
                } else {
                    AppUtils.getFormattedString(AppUtils.getResourceId("your_account_has_been_closed", "string"), SdkConfig.customerServiceEmail, SdkConfig.customerServicePhone);
                    // Any code other than "00000" reaches the game as a generic login failure, not
                    // as the specific reason.
                    ICallBack<LoginInfo> callBack = FqGameHandler.loginCallBack;
                    if (callBack != null) {
                        callBack.onFail(AppUtils.getString(AppUtils.getResourceId("login_fail", "string")));
                    }
                }
            }
        });
    }

    @Override
    public void loginWithFacebook(String userName, String uid, String token) {
        loginModel.loginWithFacebook(userName, uid, token, new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.d("FQSDK_LOG", " FacebookLoginPresenter onsubscedibe " + d.toString());
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.d("FQSDK_LOG", " FirstLoginPresenter onerror");
                ICallBack<LoginInfo> callBack = FqGameHandler.loginCallBack;
                if (callBack != null) {
                    callBack.onFail(AppUtils.getString(AppUtils.getResourceId("login_fail", "string")));
                }
            }

            @Override
            public void onComplete() {
                LogUtils.d("FQSDK_LOG", " FirstLoginPresenter oncomplete");
            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> result) {
                LogUtils.d("FQSDK_LOG", " FacebookPresenter onnext " + result.toString());
                // The body is read and logged before the response code is checked, so the log line
                // runs for both success and failure replies.
                ResultLoginBody data = result.getBody();
                LogUtils.d("FQSDK_LOG", " getUserName " + data.getUserName() + " getUid " + data.getUid() + " getPhone " + data.getPhone());
                String responseCode = result.getHead().getResponseCode();
                if (responseCode.equals("00000")) {
                    ResultLoginBody loginResultBody = result.getBody();

                    // Facebook logins are tagged "0", which also goes to AccountDao as the
                    // account's type.
                    SdkConfig.loginType = "0";
                    SdkConfig.uid = loginResultBody.getUid();
                    SdkConfig.userName = loginResultBody.getUserName();
                    SdkConfig.token = loginResultBody.getToken();
                    AccountDao.saveAccount(loginResultBody.getUid(), loginResultBody.getUserName(), loginResultBody.getPwd(), loginResultBody.getToken(),
                            String.valueOf(0), loginResultBody.getPhone(), loginResultBody.isWhiteList());
                    LoginInfo info = new LoginInfo(SdkConfig.uid, SdkConfig.token, loginResultBody.isWhiteList());
                    ICallBack<LoginInfo> callBack = FqGameHandler.loginCallBack;
                    if (callBack != null) {
                        callBack.onSuccess(info);
                    }
                    LogUtils.d("FQSDK_LOG","FaceBookisRegister: "+loginResultBody.isRegister()+"   uid:"+loginResultBody.getUid());
                    // The "FaceBook" label here is the one saved by LoginTypeStore and sent to
                    // registration tracking.
                    if (result.getBody().isRegister()) {
                        SdkHelper.resetSession();
                        LoginTypeStore.saveLoginType("FaceBook");
                        AnalyticsUtils.trackLogin();
                        FqGameHandler.logCompleteRegistration("FaceBook");
                    }
                    view.finish();
                } else {
                    AppUtils.getFormattedString(AppUtils.getResourceId("your_account_has_been_closed", "string"), SdkConfig.customerServiceEmail, SdkConfig.customerServicePhone);
                    ICallBack<LoginInfo> callBack = FqGameHandler.loginCallBack;
                    if (callBack != null) {
                        callBack.onFail(AppUtils.getString(AppUtils.getResourceId("login_fail", "string")));
                    }
                }
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////
    // 私有方法
    ///////////////////////////////////////////////////////////////////////////

    private void onVisitorRegistered(ResultRegisterBody data) {
        // Only the token goes into SdkConfig here. The uid goes to the saved login and the
        // LoginInfo.
        SdkConfig.token = data.getToken();
        String userName = data.getUserName();
        String pwd = data.getPwd();
        // The login type is taken from the localized login_type_visitor string, and the phone is
        // left empty because a visitor registration has none.
        loginModel.saveVisitorLogin(data.getUid(), userName, pwd, data.getToken(),
                AppUtils.getString(AppUtils.getResourceId("login_type_visitor", "string")),
                "", data.isWhiteList());
        LoginInfo info = new LoginInfo(data.getUid(), data.getToken(), data.isWhiteList());
        ICallBack<LoginInfo> callBack = FqGameHandler.loginCallBack;
        if (callBack != null) {
            // The user name is written to SdkConfig only inside this branch, so it is updated only
            // when a login callback is registered.
            SdkConfig.userName = data.getUserName();
            callBack.onSuccess(info);
        }
        // The view closes whether or not a callback was registered.
        view.finish();
    }

}
