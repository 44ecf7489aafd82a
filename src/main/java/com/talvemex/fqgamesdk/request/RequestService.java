/*
 * Declares the SDK backend endpoints as a Retrofit interface. Each method POSTs one request body
 * to a path relative to the Retrofit base URL. It then emits the server's reply wrapped in
 * ResultContent, whose type argument is the payload that method expects. Bodies are built from the
 * JSON strings of RequestParamsBuilder, and Retrofit sends nothing until the returned Observable
 * is subscribed. Endpoints typed JSONObject declare no bean for their payload.
 */
package com.talvemex.fqgamesdk.request;

import com.talvemex.fqgamesdk.bean.req.ReqGoogleCheckBody;
import com.talvemex.fqgamesdk.bean.req.ReqGoogleConsumeBody;
import com.talvemex.fqgamesdk.bean.req.ReqMiConsumeBody;
import com.talvemex.fqgamesdk.bean.result.ResultCheckPayResultBody;
import com.talvemex.fqgamesdk.bean.result.ResultCheckTokenBody;
import com.talvemex.fqgamesdk.bean.result.ResultCheckUserPhoneBody;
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
import com.talvemex.fqgamesdk.bean.result.ResultContent;

import io.reactivex.Observable;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * SDK 后台接口：每个请求的 body 都是 URL 编码后的 JSON（见 RetrofitUtils），返回 ResultContent
 */
public interface RequestService {
    /**
     * Role report; the body comes from RequestParamsBuilder.buildRoleInfoParams with the role and
     * server id and name fields.
     */
    @POST("role/submit")
    Observable<ResultContent<JSONObject>> submitRoleInfo(@Body RequestBody body);

    /**
     * Play time report; the body comes from buildPlayTimeParams, where playTime travels as a
     * string.
     */
    @POST("user/playTime")
    Observable<ResultContent<JSONObject>> saveTime(@Body RequestBody body);

    @POST("ad/event")
    Observable<ResultContent<JSONObject>> sendAdAction(@Body RequestBody body);

    /**
     * Init sends only the common parameters (buildInitParams), and its reply is read as
     * ResultInitBody.
     */
    @POST("init")
    Observable<ResultContent<ResultInitBody>> init(@Body RequestBody body);

    @POST("nameList")
    Observable<ResultContent<ResultGetNameList>> getNameList(@Body RequestBody body);

    @POST("user/checkPhone")
    Observable<ResultContent<ResultCheckUserPhoneBody>> checkUserPhone(@Body RequestBody body);

    /**
     * The body comes from buildVerificationCodeParams; bindPhone and recoverPwd later send a code
     * field alongside the same phone.
     */
    @POST("sms/code")
    Observable<ResultContent<JSONObject>> getVerificationCode(@Body RequestBody body);

    @POST("user/bindPhone")
    Observable<ResultContent<JSONObject>> bindPhone(@Body RequestBody body);

    @POST("pay/subscribeType")
    Observable<ResultContent<ResultGetSubscribeBody>> getSubscribeType(@Body RequestBody body);

    @POST("login/google")
    Observable<ResultContent<ResultLoginBody>> googleLogin(@Body RequestBody body);

    @POST("bind/google")
    Observable<ResultContent<JSONObject>> googleBind(@Body RequestBody body);

    /**
     * Google create takes the game's PaymentInfo fields (buildGooglePayParams), while consume
     * takes the store's product id, purchase token, package, order id and account id
     * (buildGoogleConsumeBody).
     */
    @POST("pay/google/create")
    Observable<ResultContent<ResultGooglePayCreatBody>> googleCreatePay(@Body RequestBody body);

    @POST("pay/google/consume")
    Observable<ResultContent<ReqGoogleConsumeBody>> googleConsume(@Body RequestBody body);

    /**
     * Subscription counterpart of googleConsume, with the same reply type.
     */
    @POST("pay/google/subConsume")
    Observable<ResultContent<ReqGoogleConsumeBody>> googleSubConsume(@Body RequestBody body);

    @POST("pay/google/check")
    Observable<ResultContent<ReqGoogleCheckBody>> googleCheckPay(@Body RequestBody body);

    @POST("user/checkName")
    Observable<ResultContent<JSONObject>> checkUserName(@Body RequestBody body);

    @POST("user/register")
    Observable<ResultContent<ResultRegisterBody>> register(@Body RequestBody body);

    @POST("login/facebook")
    Observable<ResultContent<ResultLoginBody>> faceBookLogin(@Body RequestBody body);

    @POST("bind/facebook")
    Observable<ResultContent<JSONObject>> faceBookBind(@Body RequestBody body);

    /**
     * The body comes from buildLoginParams; ResultLoginBody is also the reply type of the Google,
     * Facebook, Line and Huawei logins.
     */
    @POST("login")
    Observable<ResultContent<ResultLoginBody>> login(@Body RequestBody body);

    @POST("user/recoverPwd")
    Observable<ResultContent<JSONObject>> recoverPwd(@Body RequestBody body);

    @POST("login/line")
    Observable<ResultContent<ResultLoginBody>> lineLogin(@Body RequestBody body);

    @POST("bind/line")
    Observable<ResultContent<JSONObject>> lineBind(@Body RequestBody body);

    /**
     * buildCheckTokenParams replaces the common uid with the one passed in, so the server checks
     * that account's token.
     */
    @POST("login/checkToken")
    Observable<ResultContent<ResultCheckTokenBody>> checkToken(@Body RequestBody body);

    @POST("login/huawei")
    Observable<ResultContent<ResultLoginBody>> huaweiLogin(@Body RequestBody body);

    @POST("ad/unit")
    Observable<ResultContent<ResultDataStrBody>> getUnitAd(@Body RequestBody body);

    /**
     * First PayPal step: the body holds the PaymentInfo fields (buildPayPalOrder), and the
     * ResultPayPalInit reply is what PayPalView.launchPayPal receives.
     */
    @POST("pay/paypal/order")
    Observable<ResultContent<ResultPayPalInit>> payPalOrder(@Body RequestBody body);

    /**
     * Second PayPal step: sends the payer's nonce, device data and the order number
     * (buildPayPalPay).
     */
    @POST("pay/paypal/pay")
    Observable<ResultContent<JSONObject>> payPalPay(@Body RequestBody body);

    @POST("pay/huawei/order")
    Observable<ResultContent<ResultHuaweiOrderBody>> huaweiOrder(@Body RequestBody body);

    @POST("pay/check")
    Observable<ResultContent<ResultCheckPayResultBody>> checkPayResult(@Body RequestBody body);

    @POST("pay/huawei/pay")
    Observable<ResultContent<JSONObject>> huaweiPay(@Body RequestBody body);

    /**
     * Mi follows the Google pattern: create from PaymentInfo (buildMiPayParams), then consume with
     * order id, product id and purchase token (buildMiConsumeBody).
     */
    @POST("pay/mi/create")
    Observable<ResultContent<ResultMiPayCreatBody>> miCreatePay(@Body RequestBody body);

    @POST("pay/mi/consume")
    Observable<ResultContent<ReqMiConsumeBody>> miConsume(@Body RequestBody body);
}
