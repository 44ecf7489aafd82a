/*
 * Adjust SDK attribution-change listener whose handler ignores the attribution it receives.
 */
package com.talvemex.fqgamesdk.utils;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;

public final class AdjustAttributionListener implements OnAttributionChangedListener {

    @Override
    public void onAttributionChanged(final AdjustAttribution adjustAttribution) {
    }

}
