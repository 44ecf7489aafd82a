// Stand-in for Facebook Audience Network (com.facebook.ads.AdSize): only the members this SDK calls.
package com.facebook.ads;

public final class AdSize {

    /** Full width, 50 dp high. */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
