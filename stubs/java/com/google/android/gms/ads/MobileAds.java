// Stand-in for Google Mobile Ads (com.google.android.gms.ads.MobileAds): only the members this SDK calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public final class MobileAds {

    /** Domain of every ad error this stand-in reports. */
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    /** Test-only switch: no network, so every ad load fails with ERROR_CODE_NETWORK_ERROR and no response info. */
    public static boolean offline = false;

    private MobileAds() {
    }

    /** No adapters to start here: AdMob alone reports ready, on the main looper as the real SDK does. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        InitializationStatus status = new InitializationStatus(Collections.singletonMap(
                MobileAds.class.getName(), new AdapterStatus(AdapterStatus.State.READY, "Ready")));
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(status));
    }
}
