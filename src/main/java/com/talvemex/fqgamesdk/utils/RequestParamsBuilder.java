/*
 * Builds the JSON bodies for RequestService. build puts the common fields from SdkConfig and
 * AppUtils first, then the given key and value pairs, and returns the JSON text. Each public
 * method only names its fields, and the payment methods share buildPaymentParams. Null pair values
 * become empty strings, so each pair key is present.
 */
package com.talvemex.fqgamesdk.utils;

import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.cp.RoleInfo;
import com.talvemex.fqgamesdk.config.SdkConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 构建各接口的请求 JSON：公共参数（uid、token、sdk 版本、渠道、包名）加各接口自己的字段
 */
public class RequestParamsBuilder {
    private static final RequestParamsBuilder sInstance = new RequestParamsBuilder();

    public static RequestParamsBuilder getInstance() {
        return sInstance;
    }

    /**
     * 公共参数后依次放入 key、value 对；value 为 null 时放 ""
     */
    private String build(String... keyValues) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", nonNull(SdkConfig.uid));
            json.put("token", nonNull(SdkConfig.token));
            json.put("sdkVersion", AppUtils.sdkVersion);
            json.put("channelId", nonNull(SdkConfig.channelId));
            json.put("adFlag", nonNull(SdkConfig.adFlag));
            json.put("adId", nonNull(SdkConfig.adId));
            json.put("packageName", AppUtils.getAppContext().getPackageName());
            // Pairs are read two at a time; an odd count drops the last key, so ("a", "1", "b")
            // puts only a.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                // A pair key equal to a common one replaces it, as buildCheckTokenParams and
                // buildPaymentParams do with uid.
                json.put(keyValues[i], nonNull(keyValues[i + 1]));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Null maps to "" because JSONObject.put with a null value removes the key instead of storing
     * it.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    ///////////////////// 初始化 /////////////////////

    public String buildInitParams() {
        // The init and name-list bodies carry only the common fields.
        return build();
    }

    public String buildGetNameListParams() {
        return build();
    }

    ///////////////////// 登录注册 /////////////////////

    /**
     * pwd 为密码的 hash；手机登录时也可为验证码，由 loginType 区分
     */
    public String buildLoginParams(String account, String pwd, String loginType) {
        return build("account", account, "pwd", pwd, "loginType", loginType);
    }

    public String buildCheckTokenParams(String uid) {
        // Replaces the common uid (SdkConfig.uid) with the one to check, and keeps the token.
        return build("uid", uid);
    }

    /**
     * loginType：login_type_visitor（游客）或 login_type_fq_account（账号注册）
     */
    public String buildRegisterParams(String account, String pwd, String loginType) {
        return build("account", account, "pwd", pwd, "loginType", loginType);
    }

    public String buildCheckUserNameParams(String account) {
        return build("account", account);
    }

    public String buildGoogleLoginParams(String accessToken) {
        return build("accessToken", accessToken);
    }

    public String buildFacebookLoginParams(String userName, String fbUid, String fbToken) {
        return build("fbUserName", userName, "fbUid", fbUid, "fbToken", fbToken);
    }

    ///////////////////// 手机 /////////////////////

    public String buildCheckUserPhone(String phone) {
        return build("phone", phone);
    }

    /**
     * type：verification_code_phone_login / verification_code_bind_phone 等
     */
    public String buildVerificationCodeParams(String phone, String type) {
        return build("phone", phone, "type", type);
    }

    public String buildBindPhoneParams(String account, String phone, String code) {
        return build("account", account, "phone", phone, "code", code);
    }

    public String buildRecoverPwdParams(String phone, String code, String pwd) {
        return build("phone", phone, "code", code, "pwd", pwd);
    }

    ///////////////////// 上报 /////////////////////

    public String buildPlayTimeParams(String playTime) {
        return build("playTime", playTime);
    }

    public String buildRoleInfoParams(RoleInfo roleInfo) {
        // All five role fields are strings; a null one is sent as an empty value.
        return build("roleId", roleInfo.getRoleId(), "roleName", roleInfo.getRoleName(), "roleLevel", roleInfo.getRoleLevel(),
                "serverId", roleInfo.getServerId(), "serverName", roleInfo.getServerName());
    }

    public String adEventParams(String placementId, String adType, String unitId, String platform, String event, String extra) {
        return build("placementId", placementId, "adType", adType, "unitId", unitId, "platform", platform, "event", event, "extra", extra);
    }

    ///////////////////// 支付 /////////////////////

    private String buildPaymentParams(PaymentInfo paymentInfo) {
        // The order's uid overrides the common one; even a null order uid overrides it, with "".
        // So uid "42" on the order wins over SdkConfig.uid.
        return build("uid", paymentInfo.getUid(), "cpBillNo", paymentInfo.getCpBillNo(), "productId", paymentInfo.getProductId(),
                "productName", paymentInfo.getProductName(), "orderAmount", paymentInfo.getOrderAmount(), "extraInfo", paymentInfo.getExtraInfo());
    }

    public String buildGooglePayParams(PaymentInfo paymentInfo) {
        // The Google, PayPal order and Mi create bodies are identical; only the endpoint differs.
        return buildPaymentParams(paymentInfo);
    }

    public String buildGoogleConsumeBody(String productId, String purchaseToken, String packageName, String orderId, String accountId) {
        // The store package goes out as purchasePackage, separate from the common packageName of
        // this app.
        return build("productId", productId, "purchaseToken", purchaseToken, "purchasePackage", packageName, "orderId", orderId, "accountId", accountId);
    }

    /**
     * productId：订阅商品 id
     */
    public String buildSubscribeTypeParams(String productId) {
        return build("productId", productId);
    }

    public String buildPayPalOrder(PaymentInfo paymentInfo) {
        return buildPaymentParams(paymentInfo);
    }

    public String buildPayPalPay(String nonce, String deviceData, String orderNo) {
        // orderNo names the PayPal order being paid.
        return build("nonce", nonce, "deviceData", deviceData, "orderNo", orderNo);
    }

    public String buildMiPayParams(PaymentInfo paymentInfo) {
        return buildPaymentParams(paymentInfo);
    }

    public String buildMiConsumeBody(String orderId, String productId, String purchaseToken) {
        return build("orderId", orderId, "productId", productId, "purchaseToken", purchaseToken);
    }
}
