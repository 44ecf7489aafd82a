package com.talvemex.fqgamesdk.bean.result;

/**
 * 华为下单返回（huaweiOrder）；no caller reads a field
 */
public class ResultHuaweiOrderBody {
}
