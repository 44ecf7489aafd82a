// Stand-in for Google Mobile Ads (com.google.android.gms.ads.FullScreenContentCallback): only the members this SDK calls.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public abstract void onAdShowedFullScreenContent();

    public abstract void onAdFailedToShowFullScreenContent(AdError adError);

    public abstract void onAdDismissedFullScreenContent();
}
