// Stand-in for AppLovin MAX (com.applovin.sdk.AppLovinPrivacySettings): only the members this SDK calls.
package com.applovin.sdk;

import android.content.Context;

/** Keeps the player's privacy choices for the process; the mediation adapters would read them. */
public final class AppLovinPrivacySettings {

    private static Boolean hasUserConsent;
    private static Boolean doNotSell;

    private AppLovinPrivacySettings() {
    }

    public static void setHasUserConsent(boolean isUserConsentSet, Context context) {
        hasUserConsent = isUserConsentSet;
    }

    public static void setDoNotSell(boolean isDoNotSell, Context context) {
        doNotSell = isDoNotSell;
    }
}
