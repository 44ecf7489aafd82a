package com.talvemex.fqgamesdk.bean.result;

/**
 * 支付检测返回（checkPayResult）；no caller reads a field
 */
public class ResultCheckPayResultBody {
}
