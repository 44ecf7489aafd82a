// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdRequest): only the members this SDK calls.
package com.google.android.gms.ads;

public final class AdRequest {

    /** 请求无效（如广告位 id 为空） */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    /** 没有可填充的广告 */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
