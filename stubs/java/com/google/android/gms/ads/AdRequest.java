// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdRequest): only the members this SDK calls.
package com.google.android.gms.ads;

public final class AdRequest {

    /** 请求无效（如广告位 id 为空） */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    /** 网络错误，请求没有得到应答 */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
