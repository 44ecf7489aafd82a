// Stand-in for Facebook Audience Network (com.facebook.ads.AdView): only the members this SDK calls.
// A banner view that "loads" a plain test creative on the main looper; no network.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdView extends FrameLayout implements Ad {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final AdSize adSize;
    private AdListener adListener;
    private boolean loaded;
    private boolean impressed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
        // A tap only reports the click here; the real banner also opens the ad's destination.
        setOnClickListener(v -> {
            if (loaded && adListener != null) {
                adListener.onAdClicked(this);
            }
        });
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    /** Answers on the main looper; the impression follows once the banner is on screen. An empty placement gets no fill. */
    public void loadAd(AdViewLoadConfig config) {
        adListener = config.adListener;
        mainHandler.post(() -> {
            // No network request is made: any non-empty placement fills with a local creative,
            // while the real view asks Audience Network's servers and can get no fill or an error.
            if (TextUtils.isEmpty(placementId)) {
                if (adListener != null) {
                    adListener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
                }
                return;
            }
            showCreative();
            loaded = true;
            impressed = false;
            if (adListener != null) {
                adListener.onAdLoaded(this);
            }
            mainHandler.post(this::checkImpression);
        });
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        if (isVisible) {
            mainHandler.post(this::checkImpression);
        }
    }

    private void checkImpression() {
        if (!loaded || impressed || !isShown()) return;
        impressed = true;
        if (adListener != null) {
            adListener.onLoggingImpression(this);
        }
    }

    private void showCreative() {
        TextView creative = new TextView(getContext());
        creative.setText("Test Ad " + placementId);
        creative.setGravity(Gravity.CENTER);
        creative.setTextColor(Color.WHITE);
        creative.setBackgroundColor(Color.rgb(0x18, 0x77, 0xF2));
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adSize.height,
                getResources().getDisplayMetrics());
        removeAllViews();
        addView(creative, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    public static final class AdViewLoadConfigBuilder {
        private AdListener adListener;

        private AdViewLoadConfigBuilder() {
        }

        public AdViewLoadConfigBuilder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(adListener);
        }
    }

    public static final class AdViewLoadConfig {
        private final AdListener adListener;

        private AdViewLoadConfig(AdListener adListener) {
            this.adListener = adListener;
        }
    }
}
