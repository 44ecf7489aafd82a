// Stand-in for AppLovin MAX (com.applovin.sdk.AppLovinSdkSettings): only the members this SDK calls.
package com.applovin.sdk;

public final class AppLovinSdkSettings {

    private boolean muted;

    AppLovinSdkSettings() {
    }

    /** Video ads start without sound. */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
