// Stand-in for Google Mobile Ads (com.google.android.gms.ads.ResponseInfo): only the members this SDK calls.
package com.google.android.gms.ads;

public final class ResponseInfo {

    /** The adapter that serves every ad of this stand-in (AdMob itself, no mediation). */
    public static final String ADMOB_ADAPTER = "com.google.ads.mediation.admob.AdMobAdapter";

    private final String mediationAdapterClassName;

    /** @param mediationAdapterClassName null when no adapter answered (failed load) */
    public ResponseInfo(String mediationAdapterClassName) {
        this.mediationAdapterClassName = mediationAdapterClassName;
    }

    public String getMediationAdapterClassName() {
        return mediationAdapterClassName;
    }
}
