// Stand-in for Unity LevelPlay (com.unity3d.mediation.LevelPlay): only the members this SDK calls.
package com.unity3d.mediation;

import java.util.HashMap;
import java.util.Map;

/** Keeps the consent and meta data for the process; the mediation adapters would read them. */
public final class LevelPlay {

    private static Boolean consent;
    private static final Map<String, String> metaData = new HashMap<>();

    private LevelPlay() {
    }

    public static void setConsent(boolean consent) {
        LevelPlay.consent = consent;
    }

    public static synchronized void setMetaData(String key, String value) {
        metaData.put(key, value);
    }
}
