package com.talvemex.fqgamesdk.result;

/**
 * 激励视频回调
 */
public interface OnAdVideoRewardListener {
    /**
     * 广告未就绪或展示失败
     */
    void onAdVideoShowFailed();

    /**
     * 看完广告关闭并获得奖励
     */
    void onAdVideoCloseAndReward();
}
