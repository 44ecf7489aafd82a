// Stand-in for Google Mobile Ads (com.google.android.gms.ads.OnPaidEventListener): only the members this SDK calls.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
