package com.talvemex.fqgamesdk.bean.req;

/**
 * Google 支付检查返回的 body（googlecheckPay）；no caller reads a field
 */
public class ReqGoogleCheckBody {
}
