// Stand-in for Google Mobile Ads (com.google.android.gms.ads.initialization.InitializationStatus): only the members this SDK calls.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public final class InitializationStatus {

    private final Map<String, AdapterStatus> adapterStatusMap;

    public InitializationStatus(Map<String, AdapterStatus> adapterStatusMap) {
        this.adapterStatusMap = adapterStatusMap;
    }

    public Map<String, AdapterStatus> getAdapterStatusMap() {
        return adapterStatusMap;
    }
}
