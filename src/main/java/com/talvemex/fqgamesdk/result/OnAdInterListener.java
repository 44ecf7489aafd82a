/*
 * One notification, sent once the shown interstitial is dismissed.
 */
package com.talvemex.fqgamesdk.result;

/**
 * 插屏广告回调
 */
public interface OnAdInterListener {
    void onAdClose();
}
