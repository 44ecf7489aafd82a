package com.talvemex.fqgamesdk.bean.result;

/**
 * 广告位配置返回（getUnitAd）；no caller reads a field
 */
public class ResultDataStrBody {
}
