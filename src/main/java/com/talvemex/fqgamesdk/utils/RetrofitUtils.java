/*
 * Shared Retrofit client for the SDK's server calls. Each public method takes a JSON string,
 * URL-encodes it with encoderJson, wraps it in a body typed application/json; charset=utf-8, and
 * subscribes the caller's Observer to the matching RequestService call. Requests run on RxJava's
 * IO scheduler and results come back on the Android main thread, so observers may touch views.
 * getInstance builds the client lazily once, and the methods keep no state besides the service.
 */
package com.talvemex.fqgamesdk.utils;

import com.talvemex.fqgamesdk.bean.req.ReqGoogleCheckBody;
import com.talvemex.fqgamesdk.bean.req.ReqGoogleConsumeBody;
import com.talvemex.fqgamesdk.bean.req.ReqMiConsumeBody;
import com.talvemex.fqgamesdk.bean.result.ResultCheckPayResultBody;
import com.talvemex.fqgamesdk.bean.result.ResultCheckTokenBody;
import com.talvemex.fqgamesdk.bean.result.ResultCheckUserPhoneBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultDataStrBody;
import com.talvemex.fqgamesdk.bean.result.ResultGetNameList;
import com.talvemex.fqgamesdk.bean.result.ResultGetSubscribeBody;
import com.talvemex.fqgamesdk.bean.result.ResultGooglePayCreatBody;
import com.talvemex.fqgamesdk.bean.result.ResultHuaweiOrderBody;
import com.talvemex.fqgamesdk.bean.result.ResultInitBody;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.bean.result.ResultMiPayCreatBody;
import com.talvemex.fqgamesdk.bean.result.ResultPayPalInit;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.config.ApiConfig;
import com.talvemex.fqgamesdk.request.RequestService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {
    /**
     * Milliseconds, applied separately to connect, read and write, so each phase may take up to 12
     * seconds.
     */
    private static final int TIME_OUT = 12000;
    private Retrofit mRetrofit;
    private RequestService mService;
    /**
     * volatile so the unlocked read in getInstance sees a fully built instance.
     */
    private static volatile RetrofitUtils sInstance;

    /**
     * Private so instances come only from getInstance.
     */
    private RetrofitUtils() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
        builder.writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
        builder.connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS);

        // ApiConfig.baseUrl is read once here; Gson decodes bodies into the ResultContent types
        // and the RxJava2 adapter lets RequestService methods return observables.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(ApiConfig.baseUrl)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // Retrofit generates the RequestService implementation that every method below calls.
        mService = mRetrofit.create(RequestService.class);
    }

    public static RetrofitUtils getInstance() {
        // The unlocked check skips the lock once built; the second check inside stops two threads
        // that both saw null from each building a client.
        if (sInstance == null) {
            synchronized (RetrofitUtils.class) {
                if (sInstance == null) {
                    sInstance = new RetrofitUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * Role info report; the observer gets ResultContent wrapping a JSONObject.
     */
    public void submitRoleInfo(String jsonString, Observer<ResultContent<JSONObject>> observer) {

        // For example {"a":1} becomes %7B%22a%22%3A1%7D, and this encoded text is the body despite
        // the JSON media type.
        String requestbody = encoderJson(jsonString);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, requestbody);
        // The call starts when subscribe runs; subscribeOn moves it to an IO thread and observeOn
        // delivers onNext, onError and onComplete on the main thread.
        mService.submitRoleInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Same steps as submitRoleInfo written in one line; the body is URL-encoded the same way.
     */
    public void saveTime(String jsonString, Observer<ResultContent<JSONObject>> observer) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(jsonString));
        mService.saveTime(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 广告上报接口
     */
    public void sendAdAction(String jsonString, Observer<ResultContent<JSONObject>> observer) {
        // Same encoding and threading as the other calls.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(jsonString));
        // Logs the JSON before encoding, so the log shows readable text.
        LogUtils.d("FQAD", "sendAdAction:" + jsonString);
        mService.sendAdAction(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 初始化
     */
    public void init(String jsonString, Observer<ResultContent<ResultInitBody>> observer) {
        // The observer receives ResultInitBody content on the main thread.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(jsonString));
        mService.init(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Name list request; its observer receives ResultGetNameList content.
     */
    public void getNameList(String jsonString, Observer<ResultContent<ResultGetNameList>> observer) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(jsonString));
        mService.getNameList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 检查用户绑定手机号
     */
    public void checkUserPhone(String jsonString, Observer<ResultContent<ResultCheckUserPhoneBody>> observer) {
        // The observer receives ResultCheckUserPhoneBody content.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(jsonString));
        mService.checkUserPhone(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取验证码
     */
    public void getVerificationCode(String jsonString, Observer<ResultContent<JSONObject>> observer) {
        // Only the response wrapper and a raw JSONObject reach the observer.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(jsonString));
        mService.getVerificationCode(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 绑定手机号
     */
    public void bindPhone(String jsonString, Observer<ResultContent<JSONObject>> observer) {
        // Same encode, IO thread and main-thread delivery as the other calls.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(jsonString));
        mService.bindPhone(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取订阅类型请求接口
     */
    public void getSubscribeType(String jsonString, Observer<ResultContent<ResultGetSubscribeBody>> observer) {
        // The observer receives ResultGetSubscribeBody content.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(jsonString));
        mService.getSubscribeType(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Google登录
     */
    public void googleLogin(String jsonString, Observer<ResultContent<ResultLoginBody>> observer) {
        // Encoding happens before the body is built, like in every other method.
        String requestbody = encoderJson(jsonString);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, requestbody);
        mService.googleLogin(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Google账号绑定
     */
    public void googleBind(String jsonString, Observer<ResultContent<JSONObject>> observer) {
        // The observer receives a raw JSONObject inside ResultContent.
        String requestbody = encoderJson(jsonString);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, requestbody);
        mService.googleBind(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Google创建支付
     */
    public void googleCreatePay(String jsonString, Observer<ResultContent<ResultGooglePayCreatBody>> observer) {
        // Logs the raw JSON before encoding.
        LogUtils.d("FQSDK_LOG GP测试", "requestJson： " + jsonString);
        String requestbody = encoderJson(jsonString);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, requestbody);
        mService.googleCreatePay(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Google消耗
     */
    public void googleConsume(boolean isSubscription, String jsonString, Observer<ResultContent<ReqGoogleConsumeBody>> observer) {
        String requestbody = encoderJson(jsonString);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, requestbody);
        // isSubscription selects googleSubConsume, otherwise googleConsume; both get the same body
        // and observer.
        if (isSubscription){
            mService.googleSubConsume(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }else {
            mService.googleConsume(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    /**
     * The observer is typed with ReqGoogleCheckBody as the response content.
     */
    public void googlecheckPay(String jsonString, Observer<ResultContent<ReqGoogleCheckBody>> observer) {
        String requestbody = encoderJson(jsonString);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, requestbody);
        mService.googleCheckPay(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 检查用户名
     */
    public void checkUserName(String jsonString, Observer<ResultContent<JSONObject>> observer) {
        // The observer receives ResultContent wrapping a JSONObject.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(jsonString));
        mService.checkUserName(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 注册
     */
    public void register(String jsonString, Observer<ResultContent<ResultRegisterBody>> observer) {
        // The observer receives ResultRegisterBody content.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(jsonString));
        mService.register(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Facebook登录
     */
    public void faceBookLogin(String jsonString, Observer<ResultContent<ResultLoginBody>> observer) {
        // Shares ResultLoginBody with the other login calls.
        String requestbody = encoderJson(jsonString);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, requestbody);
        mService.faceBookLogin(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Facebook账号绑定
     */
    public void faceBookBind(String jsonString, Observer<ResultContent<JSONObject>> observer) {
        // Same encode and threading pattern as googleBind.
        String requestbody = encoderJson(jsonString);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, requestbody);
        mService.faceBookBind(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * 账号登录接口
     */
    public void login(String jsonString, Observer<ResultContent<ResultLoginBody>> observer) {

        // The observer receives ResultLoginBody content on the main thread.
        String requestbody = encoderJson(jsonString);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, requestbody);
        mService.login(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 找回密码接口
     */
    public void recoverPwd(String jsonString, Observer<ResultContent<JSONObject>> observer) {

        // Only a JSONObject reaches the observer.
        String requestbody = encoderJson(jsonString);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, requestbody);
        mService.recoverPwd(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    ///////////////////// Line渠道 /////////////////////

    /**
     * Line登录
     */
    public void lineLogin(String jsonString, Observer<ResultContent<ResultLoginBody>> observer) {
        // Uses the same ResultLoginBody response type as googleLogin.
        String requestbody = encoderJson(jsonString);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, requestbody);
        mService.lineLogin(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Line账号绑定
     */
    public void lineBind(String jsonString, Observer<ResultContent<JSONObject>> observer) {
        // The observer receives a raw JSONObject.
        String requestbody = encoderJson(jsonString);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, requestbody);
        mService.lineBind(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * checkToken; the observer receives ResultCheckTokenBody content.
     */
    public void checkToken(String jsonString, Observer<ResultContent<ResultCheckTokenBody>> observer) {
        String requestbody = encoderJson(jsonString);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, requestbody);
        mService.checkToken(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    ///////////////////// 华为渠道 /////////////////////

    /**
     * 华为登录
     */
    public void huaweiLogin(String jsonString, Observer<ResultContent<ResultLoginBody>> observer) {
        // The observer receives ResultLoginBody content.
        String requestbody = encoderJson(jsonString);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, requestbody);
        mService.huaweiLogin(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * getUnitAd; the observer receives ResultDataStrBody content.
     */
    public void getUnitAd(String jsonString, Observer<ResultContent<ResultDataStrBody>> observer) {
        String requestbody = encoderJson(jsonString);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, requestbody);
        mService.getUnitAd(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * 获取PayPal令牌接口
     */
    public void payPalOrder(String jsonString, Observer<ResultContent<ResultPayPalInit>> observer) {

        // PayPalModelImpl.requestPayPalOrder sends its request here.
        String requestbody = encoderJson(jsonString);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, requestbody);
        // The reply reaches PayPalPresenterImpl on the main thread.
        mService.payPalOrder(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * PayPalPay
     */
    public void payPalPay(String jsonString, Observer<ResultContent<JSONObject>> observer) {

        // PayPalModelImpl.requestPayPalPay sends the nonce request here.
        String requestbody = encoderJson(jsonString);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, requestbody);
        // Success or failure is decided by the presenter from the response code.
        mService.payPalPay(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 华为订单接口
     */
    public void huaweiOrder(String jsonString, Observer<ResultContent<ResultHuaweiOrderBody>> observer) {
        // The observer receives ResultHuaweiOrderBody content.
        String requestbody = encoderJson(jsonString);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, requestbody);
        mService.huaweiOrder(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 支付检测接口
     */
    public void checkPayResult(String jsonString, Observer<ResultContent<ResultCheckPayResultBody>> observer) {
        // The observer receives ResultCheckPayResultBody content.
        String requestbody = encoderJson(jsonString);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, requestbody);
        mService.checkPayResult(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 华为支付接口
     */
    public void huaweiPay(String jsonString, Observer<ResultContent<JSONObject>> observer) {
        // Only a JSONObject reaches the observer.
        String requestbody = encoderJson(jsonString);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, requestbody);
        mService.huaweiPay(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    ///////////////////// 小米渠道 /////////////////////
    /**
     * 小米创建订单
     */
    public void miCreatePay(String jsonString, Observer<ResultContent<ResultMiPayCreatBody>> observer) {
        // Logs the raw JSON before encoding, as googleCreatePay does.
        LogUtils.d("FQSDK_LOG MP测试", "requestJson： " + jsonString);
        String requestbody = encoderJson(jsonString);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, requestbody);
        mService.miCreatePay(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 小米消耗
     */
    public void miConsume(String jsonString, Observer<ResultContent<ReqMiConsumeBody>> observer) {
        // The observer is typed with ReqMiConsumeBody as the response content.
        String requestbody = encoderJson(jsonString);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, requestbody);
        mService.miConsume(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Returns the UTF-8 URL-encoded form of the string, with spaces turned into "+" and braces,
     * quotes and colons into percent escapes.
     */
    private String encoderJson(String jsonString){

        try {
            jsonString = URLEncoder.encode(jsonString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // On failure the caller still sends the request, with an empty body.
            return "";
        }
        return jsonString;
    }

}
