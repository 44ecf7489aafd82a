// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdSize): only the members this SDK calls.
package com.google.android.gms.ads;

public final class AdSize {

    /** 标准横幅 320x50 dp */
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
