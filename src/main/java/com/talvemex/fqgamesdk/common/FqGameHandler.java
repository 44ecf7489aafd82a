/*
 * Static hub that the public FqGame calls delegate to: it starts the init and login screens, keeps
 * the session flags, and passes results back to the game's registered listeners. The public
 * initCallBack and loginCallBack set the initialized and loggedIn flags when invoked and then
 * forward to FqGame's IResult fields. A successful login also shows the float ball and starts a
 * repeating play-time upload. Login and auto-login are refused until init has succeeded, and
 * payments, role submission, account switching and play-time uploads are refused until login has
 * succeeded. Ads, Facebook and Firebase analytics, sharing and the store link are thin wrappers
 * around other helpers.
 */
package com.talvemex.fqgamesdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.facebook.login.LoginManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.talvemex.fqgamesdk.ball.ACFloatBall;
import com.talvemex.fqgamesdk.ball.view.FloatBallManager;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.cp.RoleInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultGetSubscribeBody;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.googleutils.GooglePayUtils;
import com.talvemex.fqgamesdk.init.InitActivity;
import com.talvemex.fqgamesdk.login.AutoLoginActivity;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.login.third.ThirdLoginManager;
import com.talvemex.fqgamesdk.miutils.MiPayUtils;
import com.talvemex.fqgamesdk.result.ICallBack;
import com.talvemex.fqgamesdk.result.IResult;
import com.talvemex.fqgamesdk.result.OnExitListener;
import com.talvemex.fqgamesdk.result.SwitchAccountListener;
import com.talvemex.fqgamesdk.utils.AdUtils;
import com.talvemex.fqgamesdk.utils.AnalyticsUtils;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.ExitManager;
import com.talvemex.fqgamesdk.utils.IpUtils;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.LoginTypeStore;
import com.talvemex.fqgamesdk.utils.PaymentUtils;
import com.talvemex.fqgamesdk.utils.PreferenceStore;
import com.talvemex.fqgamesdk.utils.RequestParamsBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.SdkHelper;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 静态的 SDK 实例
 */
public final class FqGameHandler {

    /**
     * Facebook event logger, created in init only when the facebook_app_id resource is not the
     * text "null". Every method here that logs through it returns or skips its Facebook part while
     * it is null.
     */
    private static AppEventsLogger appEventsLogger;

    /**
     * One timer for the whole process, created when the class loads. The playTimeScheduled guard
     * means at most one repeating task is ever put on it.
     */
    private static Timer playTimeTimer = new Timer();

    /**
     * Written only by initCallBack. autoLogin and login show a toast and return while it is false.
     */
    private static boolean initialized;

    /**
     * Session flag. It is set by a successful login and cleared by a failed login, logout and
     * exitLogin. It gates payments, role submission, account switching, float ball display and
     * every play-time upload.
     */
    private static boolean loggedIn;

    /**
     * Once true it is never reset here, so later logins reuse the task already running instead of
     * adding a second one.
     */
    private static boolean playTimeScheduled = false;

    /**
     * Created lazily with the Activity passed to the first share call, then reused by both share
     * methods even when a later call passes a different Activity.
     */
    private static ShareDialog shareDialog;

    /**
     * SDK 的入口 Activity
     */
    public static Activity currentActivity;


    /**
     * Null until the first successful login with the float ball enabled. removeFloatBall destroys
     * it and sets it back to null, so the next login builds a fresh ball.
     */
    private static ACFloatBall floatBall;

    /**
     * Receives the init outcome and forwards it to FqGame.sIResultInit. A missing listener just
     * drops the result.
     */
    public static ICallBack<String> initCallBack = new ICallBack<String>() {
        @Override
        public void onSuccess(String result) {
            // The flag is set before the game is told, so a listener that calls login straight
            // from onSuccess is not rejected.
            initialized = true;
            IResult<String> callBack = FqGame.sIResultInit;
            if (callBack != null) {
                callBack.onSuccess(result);
            }
            // Retention events are only considered after a successful init, and after the game's
            // listener has run.
            commitRetentionEvents();
        }

        @Override
        public void onFail(String msg) {
            // A failed init clears the flag again, so a retry that fails leaves login blocked.
            initialized = false;
            IResult<String> callBack = FqGame.sIResultInit;
            if (callBack != null) {
                callBack.onFail(msg);
            }
        }
    };

    /**
     * Looks up the system vibrator service through the given Activity and vibrates for the given
     * number of milliseconds.
     */
    public static void vibrate(Activity context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

    /**
     * Receives the login outcome: on success it records the uid, marks the session active, starts
     * the per-session features and then notifies the game.
     */
    public static ICallBack<LoginInfo> loginCallBack = new ICallBack<LoginInfo>() {
        @Override
        public void onSuccess(LoginInfo result) {
            // The uid and loggedIn are set before the float ball and timer start, because
            // startPlayTimeTimer returns at once while loggedIn is still false.
            SdkConfig.uid = result.getUid();
            loggedIn = true;
            // The first login creates the ball; later logins show the existing instance again.
            initFloatBall();
            startPlayTimeTimer();
            IResult<LoginInfo> callBack = FqGame.sIResultLoginInfo;
            if (callBack != null) {
                callBack.onSuccess(result);
            }
            // These bookkeeping steps run after the game's listener has been notified.
            LoginTypeStore.saveLoginType();
            SdkHelper.afterLogin();
            AnalyticsUtils.trackLogin();
            // Counts successful logins for the life of the process; the count is only written to
            // the log.
            FqGame.sLoginSuccessTimes++;
            LogUtils.i("FqGameTimes", "登录成功次数: " + FqGame.sLoginSuccessTimes + "uid:" + result.getUid());

        }

        @Override
        public void onFail(String msg) {
            // Only the flag is cleared here. The stored token, user name and uid are reset only
            // through clearLoginData, which logout and exitLogin call.
            loggedIn = false;
            IResult<LoginInfo> callBack = FqGame.sIResultLoginInfo;
            if (callBack != null) {
                callBack.onFail(msg);
            }
        }
    };

    /**
     * Pure relay of payment results to FqGame.sIResultPay; the result is dropped when no listener
     * is registered.
     */
    public static ICallBack<String> payCallBack = new ICallBack<String>() {
        @Override
        public void onSuccess(String result) {
            IResult<String> callBack = FqGame.sIResultPay;
            if (callBack != null) {
                callBack.onSuccess(result);
            }
        }

        @Override
        public void onFail(String msg) {
            IResult<String> callBack = FqGame.sIResultPay;
            if (callBack != null) {
                callBack.onFail(msg);
            }
        }
    };

    /**
     * Relay for subscription results; querySubscribeType feeds it with true, false or a failure
     * message.
     */
    public static ICallBack<Boolean> subscribeCallBack = new ICallBack<Boolean>() {
        @Override
        public void onSuccess(Boolean result) {
            IResult<Boolean> callBack = FqGame.sIResultSubscribe;
            if (callBack != null) {
                callBack.onSuccess(result);
            }
        }

        @Override
        public void onFail(String msg) {
            IResult<Boolean> callBack = FqGame.sIResultSubscribe;
            if (callBack != null) {
                callBack.onFail(msg);
            }
        }
    };


    /**
     * Called only from onChinaCheck, so ads are set up only after the region check has answered.
     */
    private static void initAds(Activity activity) {
        AdUtils.initAds(activity);
    }

    public static void showRewardedVideo(Activity activity) {
        AdUtils.showRewardedVideo(activity);
    }

    public static void showBanner(Activity context) {
        AdUtils.showBanner(context);
    }

    public static void showFbBanner(Activity context)
    {
        AdUtils.showFbBanner(context);
    }

    public static void showAdmobInter(Activity activity) {
        AdUtils.showAdmobInter(activity);
    }

    public static void closeBannerAd(Activity context) {
        AdUtils.closeBannerAd(context);
    }

    /**
     * The adType value is passed unchanged to AdUtils, which decides what each value means.
     */
    public static boolean isAdReady(Activity context, int adType) {
        return AdUtils.isAdReady(context, adType);
    }

    /**
     * Stores the Activity as currentActivity, which the float ball and the ad setup's UI-thread
     * posting use later. It then launches InitActivity, sets up Facebook deferred links and the
     * event logger, and finally starts the region check that decides about ads.
     */
    protected static void init(@NonNull Activity activity) {
        currentActivity = activity;
        activity.startActivity(new Intent(activity, InitActivity.class));
        LogUtils.i("FqGameHandler","init: startActivity");

        // The resource is looked up by name. A value equal to the text "null" is treated as not
        // configured, which leaves appEventsLogger null.
        String facebookAppId = activity.getString(AppUtils.getResourceId("facebook_app_id", "string"));
        LogUtils.d("FQSDK_LOG","facebook_app_id:" + facebookAppId);

        if (facebookAppId != null
                && !facebookAppId.equals("null")) {
            // The deferred app link is only written to the log: its target URI, or "null" when
            // there is none.
            AppLinkData
                    .fetchDeferredAppLinkData(activity, facebookAppId, new AppLinkData.CompletionHandler() {
                @Override
                public void onDeferredAppLinkDataFetched(@Nullable AppLinkData appLinkData) {
                    LogUtils.d("FQSDK_LOG","AppLinkData.fetchDeferredAppLinkData:" + (appLinkData == null ? "null" : appLinkData.getTargetUri().toString()));
                }
            });
            appEventsLogger = AppEventsLogger.newLogger(activity);
        }

        // The answer may come back later; ads are initialized only when the region check reports
        // not China.
        IpUtils.checkIsChina(isChina -> onChinaCheck(activity, isChina));
    }

    /**
     * Returns at once for China. Otherwise ad setup is posted to the UI thread of currentActivity
     * while using the Activity that was passed to init.
     */
    private static void onChinaCheck(Activity activity, boolean isChina) {
        if (isChina) return;
        currentActivity.runOnUiThread(() -> initAds(activity));
    }

    /**
     * Refuses with a toast until init has succeeded, then opens the automatic login screen.
     */
    protected static void autoLogin(@NonNull Activity context) {
        if (!initialized) {
            ToastUtils.show(AppUtils.getString(AppUtils.getResourceId("please_init_first", "string")));
            return;
        }
        context.startActivity(AutoLoginActivity.newIntent(context));
    }

    /**
     * Same init guard as autoLogin, then opens the login screen with false passed to newIntent.
     */
    protected static void login(@NonNull Activity context) {
        if (!initialized) {
            ToastUtils.show(AppUtils.getString(AppUtils.getResourceId("please_init_first", "string")));
            return;
        }
        context.startActivity(LoginActivity.newIntent(context, false));
    }

    /**
     * Unlike exitLogin, this always clears the session, even when nobody is logged in, and then
     * tells the game through SwitchAccountListener.onLogout.
     */
    protected static void logout() {
        loggedIn = false;
        clearLoginData();
        hideFloatBall();
        SwitchAccountListener switchAccountListener = FqGame.sSwitchAccountListener;
        if (switchAccountListener != null) {
            switchAccountListener.onLogout();
        }
    }

    /**
     * Clears the session and hides the ball only when logged in, with a toast either way. No
     * listener is notified here.
     */
    protected static void exitLogin() {
        if (loggedIn) {
            loggedIn = false;
            clearLoginData();
            hideFloatBall();
            ToastUtils.show(AppUtils.getString(AppUtils.getResourceId("please_login_exit", "string")));
        } else {
            ToastUtils.show(AppUtils.getString(AppUtils.getResourceId("please_login_first", "string")));
        }
    }

    /**
     * Does nothing when the float ball is disabled in SdkConfig. On first use it binds
     * FloatBallManager to currentActivity before creating the ball, so the ball stays tied to that
     * Activity for later show calls.
     */
    private static void initFloatBall() {
        if (SdkConfig.floatBallDisabled) {
            return;
        }
        if (floatBall == null) {
            FloatBallManager.getInstance().bindActivity(currentActivity);
            floatBall = new ACFloatBall(currentActivity);
        } else {
            floatBall.show();
        }
    }

    /**
     * Only hides the ball. The instance is kept, so showFloatBall or the next login can show it
     * again.
     */
    public static void hideFloatBall() {
        if (floatBall != null) {
            floatBall.setVisibility(View.GONE);
        }
    }

    /**
     * Destroys the ball and drops the reference, so the next initFloatBall creates a new one.
     */
    public static void removeFloatBall() {
        if (floatBall != null) {
            floatBall.destroy();
            floatBall = null;
        }
    }

    /**
     * Shows the ball only when it is enabled, already created and a session is active; otherwise
     * the call does nothing.
     */
    public static void showFloatBall() {
        if (SdkConfig.floatBallDisabled) {
            return;
        }
        if (floatBall != null && loggedIn) {
            floatBall.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the switch-account dialog Activity from the application context. A non-Activity
     * context needs FLAG_ACTIVITY_NEW_TASK to start an Activity.
     */
    protected static void switchAccount() {
        if (loggedIn) {
            Intent intent = new Intent();
            intent.setClass(AppUtils.getAppContext(), FqDialogActivityForSwitchAccount.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppUtils.getAppContext().startActivity(intent);
        } else {
            ToastUtils.show(AppUtils.getString(AppUtils.getResourceId("please_login_first", "string")));
        }
    }

    /**
     * The title and buttons are given as resource ids. Cancel just closes the dialog.
     */
    protected static void showExitDialog(@NonNull Activity activity) {
        new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle(AppUtils.getResourceId("are_you_sure_quit_game", "string"))
                .setPositiveButton(AppUtils.getResourceId("confirm_exit", "string"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming does nothing unless the game registered an exit listener.
                        // When it did, the game is told first, then the ball is destroyed, then
                        // ExitManager exits.
                        OnExitListener exitListener = FqGame.sOnExitListener;
                        if (exitListener != null) {
                            exitListener.onExit();
                            removeFloatBall();
                            ExitManager.getInstance().exit(activity);
                        }
                    }
                })
                .setNegativeButton(AppUtils.getResourceId("cancel_exit", "string"), null)
                .create()
                .show();
    }

    /**
     * The interval comes from the user_play_time integer resource, in milliseconds, because Timer
     * takes milliseconds. The first upload comes one interval after scheduling, then repeats.
     * Example: 60000 uploads "60" every minute; 1500 uploads "1", since integer division drops the
     * fraction.
     */
    public static void startPlayTimeTimer() {
        if (!loggedIn) {
            return;
        }
        int playTime = AppUtils.getInt(AppUtils.getResourceId("user_play_time", "integer"));
        if (!playTimeScheduled) {
            playTimeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer's own thread. Each tick checks loggedIn again, so after
                    // logout the task keeps running but sends nothing until the next login.
                    if (loggedIn) {
                        savePlayTime(String.valueOf(playTime / 1000));
                    }
                }
            }, playTime, playTime);
            playTimeScheduled = true;
        }
    }

    /**
     * Sends the play time in seconds as a string. The response and any error are only logged.
     */
    private static void savePlayTime(String playTime) {
        if (!loggedIn) {
            return;
        }
        RetrofitUtils.getInstance()
                .saveTime(RequestParamsBuilder.getInstance().buildPlayTimeParams(playTime), new Observer<ResultContent<JSONObject>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull ResultContent<JSONObject> resultContent) {
                        LogUtils.d("saveUserPlayTime:" + new Gson().toJson(resultContent));
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        e.printStackTrace();
                        LogUtils.e("onError:" + e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Empties the stored token, user name and uid, then signs out of the third-party login manager
     * and the Facebook LoginManager.
     */
    private static void clearLoginData() {
        SdkConfig.token = "";
        SdkConfig.userName = "";
        SdkConfig.uid = "";
        ThirdLoginManager.getInstance().logout();
        LoginManager.getInstance().logOut();
    }

    /**
     * Generic payment path through PaymentUtils; outside a session it only shows a toast. The
     * result is expected to come back through payCallBack.
     */
    protected static void payPublic(@NonNull Activity context, @NonNull PaymentInfo paymentInfo) {
        if (loggedIn) {
            PaymentUtils.pay(context, paymentInfo);
        } else {
            ToastUtils.show(AppUtils.getString(AppUtils.getResourceId("please_login_first", "string")));
        }
    }

    /**
     * Google Play billing path, guarded by the same login check as payPublic.
     */
    protected static void payGoogle(@NonNull Activity context, @NonNull PaymentInfo paymentInfo) {
        if (loggedIn) {
            GooglePayUtils.getInstance().pay(context, paymentInfo);
        } else {
            ToastUtils.show(AppUtils.getString(AppUtils.getResourceId("please_login_first", "string")));
        }
    }

    /**
     * Payment through MiPayUtils, guarded by the same login check.
     */
    protected static void payMi(@NonNull Activity context, @NonNull PaymentInfo paymentInfo) {
        if (loggedIn) {
            MiPayUtils.getInstance().pay(context,paymentInfo);
        } else {
            ToastUtils.show(AppUtils.getString(AppUtils.getResourceId("please_login_first", "string")));
        }
    }

    /**
     * Sends the role details to the server only during a session. The response is only logged and
     * errors are ignored, so the game gets no result.
     */
    protected static void submitRoleInfo(@NonNull RoleInfo roleInfo) {
        if (loggedIn) {
            RetrofitUtils.getInstance()
                    .submitRoleInfo(RequestParamsBuilder.getInstance().buildRoleInfoParams(roleInfo), new Observer<ResultContent<JSONObject>>() {
                        @Override
                        public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@io.reactivex.annotations.NonNull ResultContent<JSONObject> resultContent) {
                            LogUtils.i("", "resultContent:" + resultContent);
                        }

                        @Override
                        public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            ToastUtils.show(AppUtils.getString(AppUtils.getResourceId("please_login_first", "string")));
        }
    }

    /**
     * The one-argument logEvent goes to Firebase, while the two-argument overload below goes to
     * Facebook.
     */
    public static void logEvent(String event) {
        logFirebaseEvent(event, null);
    }

    /**
     * Returns quietly when Firebase analytics is not set up; a null bundle is replaced with an
     * empty one.
     */
    public static void logFirebaseEvent(String event, Bundle bundle) {
        if (FqGame.mFirebaseAnalytics == null) {
            return;
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        FqGame.mFirebaseAnalytics.logEvent(event, bundle);
    }

    /**
     * Facebook counterpart of logEvent(String); it passes a null bundle to the overload below.
     */
    public static void logFbEvent(String event) {
        logEvent(event, null);
    }

    /**
     * A null bundle selects the logEvent form without parameters.
     */
    public static void logEvent(String event, Bundle bundle) {
        if (appEventsLogger == null) {
            return;
        }
        if (bundle == null) {
            appEventsLogger.logEvent(event);
        } else {
            appEventsLogger.logEvent(event, bundle);
        }
    }

    /**
     * On the first successful init with no stored install time, it records the install time and
     * returns, so no retention event is sent on that run. Each of the two events is sent at most
     * once, because its committed flag is checked and then set. Both the day windows and the event
     * names are fixed here.
     */
    private static void commitRetentionEvents() {
        long installTime = PreferenceStore.getInstance().getInstallTime();
        if (installTime == 0) {
            PreferenceStore.getInstance().recordInstallTime();
            return;
        }
        if (AppUtils.isInstalledOneToTwoDaysAgo() &&
                !PreferenceStore.getInstance().isD2RetentionCommitted()) {
            LogUtils.i("FQSDK_LOG","commitFbD2Retention");
            FqGameHandler.logFbEvent("fb_mobile_tutorial_completion");
            PreferenceStore.getInstance().markD2RetentionCommitted();
        }
        if (AppUtils.isInstalledSixToSevenDaysAgo() &&
                !PreferenceStore.getInstance().isD7RetentionCommitted()) {
            LogUtils.i("FQSDK_LOG","commitFbD7Retention");
            FqGameHandler.logFbEvent("fb_mobile_add_to_cart");
            PreferenceStore.getInstance().markD7RetentionCommitted();
        }
    }

    /**
     * Does nothing without the Facebook logger. valueToSum is sent as the event's value, and the
     * other arguments become parameters under the same key names.
     */
    public static void trackInitiatedCheckout(
            String fb_content_id,
            String fb_content_title,
            String fb_content_type,
            String fb_currency,
            String fb_description,
            String fb_iap_product_type,
            int fb_num_items,
            boolean fb_payment_info_available,
            String fb_transaction_date,
            double valueToSum) {
        if (appEventsLogger == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("fb_content_id", fb_content_id);
        params.putString("fb_currency", fb_currency);
        params.putString("fb_content_title", fb_content_title);
        params.putString("fb_content_type", fb_content_type);
        params.putString("fb_description", fb_description);
        params.putString("fb_iap_product_type", fb_iap_product_type);
        params.putInt("fb_num_items", fb_num_items);
        // The boolean is stored as an int: true becomes 1 and false becomes 0.
        params.putInt("fb_payment_info_available", fb_payment_info_available? 1:0);
        params.putString("fb_transaction_date", fb_transaction_date);
        appEventsLogger.logEvent("fb_mobile_initiated_checkout", valueToSum, params);
    }


    /**
     * Facebook gets the registration event only when the login type is not third-party. Firebase
     * gets "sign_up" whenever it is available, whatever the login type.
     */
    public static void logCompleteRegistration(String registrationMethod) {
        if (appEventsLogger != null && !LoginTypeStore.isThirdPartyLogin()) {
            LogUtils.i("FQSDK_LOG","logCompleteRegistrationEvent: " + registrationMethod);
            final Bundle params = new Bundle();
            params.putString("fb_registration_method", registrationMethod);
            appEventsLogger.logEvent("fb_mobile_complete_registration", params);
        }


        if (FqGame.mFirebaseAnalytics != null) {
            final Bundle params = new Bundle();
            params.putString("method", registrationMethod);
            FqGame.mFirebaseAnalytics.logEvent("sign_up", params);
            LogUtils.i("Fire","logCompleteRegistrationEvent: " + registrationMethod);
        }

    }

    /**
     * Builds one parameter bundle for Facebook and a separate one for Firebase. fb_currency must
     * be a code that Currency.getInstance accepts; otherwise it throws before the Firebase event
     * is sent, but only when the Facebook logger exists.
     */
    public static void logPurchase(
            String fb_content_id,
            String fb_content_title,
            String fb_content_type,
            String fb_currency,
            String fb_description,
            String fb_iap_product_type,
            String fb_transaction_date,
            double valueToSum,
            String fb_iap_package_name,
            String fb_iap_product_description,
            String fb_iap_product_id,
            String fb_iap_purchase_token,
            String fb_transaction_id
    ) {
        Bundle params = new Bundle();
        params.putString("fb_content_id", fb_content_id);
        params.putString("fb_currency", fb_currency);
        params.putString("fb_content_title", fb_content_title);
        params.putString("fb_content_type", fb_content_type);
        params.putString("fb_description", fb_description);
        params.putString("fb_iap_product_type", fb_iap_product_type);
        params.putString("fb_transaction_date", fb_transaction_date);

        //Google Play IAP 特定的开发者属性
        params.putString("fb_iap_package_name", fb_iap_package_name);
        params.putString("fb_iap_product_description", fb_iap_product_description);
        params.putString("fb_iap_product_id", fb_iap_product_id);
        // The product title reuses the content title, and the purchase time reuses the transaction
        // date.
        params.putString("fb_iap_product_title", fb_content_title);
        params.putString("fb_iap_purchase_time", fb_transaction_date);//购买时间
        params.putString("fb_iap_purchase_token", fb_iap_purchase_token);
        params.putString("fb_transaction_id", fb_transaction_id);

        //适用于 Google Play 的标准应用事件
        if (appEventsLogger != null) {
            appEventsLogger.logPurchase(BigDecimal.valueOf(valueToSum), Currency.getInstance(fb_currency), params);
        }

        if (FqGame.mFirebaseAnalytics != null) {
            Bundle analyticsParams = new Bundle();
            // Firebase gets a fixed affiliation string, the currency and the value, without the
            // item details.
            analyticsParams.putString("affiliation", "Google online store");
            analyticsParams.putString("currency", fb_currency);
            analyticsParams.putDouble("value", BigDecimal.valueOf(valueToSum).doubleValue());
            FqGame.mFirebaseAnalytics.logEvent("purchase", analyticsParams);
            LogUtils.i("Firebase","purchase: " + analyticsParams);
        }
    }

    /**
     * Shows the Facebook share dialog with the link and quote when link content can be shown;
     * otherwise it shows the fb_share_error toast.
     */
    protected static void shareLink(Activity context, String url, String quote) {
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(url))
                    .setQuote(quote)
                    .build();
            if (shareDialog == null) {
                shareDialog = new ShareDialog(context);
            }
            shareDialog.show(linkContent);
        } else {
            ToastUtils.show(AppUtils.getStringByName("fb_share_error"));
        }
    }

    /**
     * Returns without calling subscribeCallBack when no session is active, so the game then gets
     * no result at all.
     */
    public static void querySubscribeType(String productId) {

        if (!loggedIn) {
            return;
        }
        RetrofitUtils.getInstance()
                .getSubscribeType(RequestParamsBuilder.getInstance().buildSubscribeTypeParams(productId), new Observer<ResultContent<ResultGetSubscribeBody>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull ResultContent<ResultGetSubscribeBody> resultContent) {
                        LogUtils.d("getSubscribeType:" + new Gson().toJson(resultContent));

                        // Only the response code "00000" counts as success. With it, body status
                        // "1" gives onSuccess(true) and any other status, such as "0", gives
                        // onSuccess(false). Any other code gives onFail with the server's message.
                        if ("00000".equals(resultContent.getHead().getResponseCode())) {
                            if (resultContent.getBody().getStatus().equals("1")) {
                                subscribeCallBack.onSuccess(true);
                            } else {
                                subscribeCallBack.onSuccess(false);
                            }
                        } else {
                            subscribeCallBack.onFail(resultContent.getHead().getResponseMsg());
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        e.printStackTrace();
                        LogUtils.e("onError:" + e);
                        // Network or parsing errors reach the game as onFail with the exception
                        // message.
                        subscribeCallBack.onFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same flow as shareLink, but with a single photo built from the bitmap, and it shares the
     * same cached dialog.
     */
    protected static void sharePhoto(Activity context, Bitmap bitmap) {
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(bitmap)
                    .build();
            SharePhotoContent photoContent = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();
            if (shareDialog == null) {
                shareDialog = new ShareDialog(context);
            }
            shareDialog.show(photoContent);
        } else {
            ToastUtils.show(AppUtils.getStringByName("fb_share_error"));
        }
    }

    /**
     * 跳转到谷歌商店，失败时改用网页链接打开
     */
    public static void openStore(Activity activity, String packageName) {
        // An empty or null packageName does nothing. Otherwise it opens the details page in the
        // Play Store app, limited to that app by setPackage.
        try{
            if(!TextUtils.isEmpty(packageName)) {
                Uri uri = Uri.parse("market://details?id=" + packageName);
                Intent googleMarket = new Intent(Intent.ACTION_VIEW,uri);
                googleMarket.setPackage("com.android.vending");
                googleMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(googleMarket);
            }
        }catch (Exception e){
            // If starting the store app throws, for example because the Play Store app is missing,
            // it opens the web details page in any app that can view it.
            e.printStackTrace();
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
            Intent goOtherMarket = new Intent(Intent.ACTION_VIEW, uri);
            goOtherMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(goOtherMarket);
        }
    }
}
