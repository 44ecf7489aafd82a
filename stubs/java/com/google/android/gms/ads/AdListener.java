// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdListener): only the members this SDK calls.
package com.google.android.gms.ads;

public abstract class AdListener {

    public abstract void onAdLoaded();

    public abstract void onAdFailedToLoad(LoadAdError adError);

    public abstract void onAdOpened();

    public abstract void onAdClosed();

    public abstract void onAdClicked();

    public abstract void onAdImpression();
}
