// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdView): only the members this SDK calls.
// A banner view that "loads" a plain test creative on the main looper; no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdView extends FrameLayout {

    /** Revenue of one banner impression: a $0.50 eCPM. */
    private static final long IMPRESSION_VALUE_MICROS = 500;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private boolean loaded;
    private boolean impressed;

    public AdView(Context context) {
        super(context);
        setOnClickListener(v -> onClicked());
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    /** Answers on the main looper; the impression (and its paid event) follows once the banner is on screen. */
    public void loadAd(AdRequest request) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        mainHandler.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST,
                            "Invalid ad unit ID", MobileAds.ERROR_DOMAIN, new ResponseInfo(null)));
                }
                return;
            }
            if (MobileAds.offline) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NETWORK_ERROR,
                            "Network error.", MobileAds.ERROR_DOMAIN, null));
                }
                return;
            }
            showCreative();
            loaded = true;
            impressed = false;
            if (adListener != null) {
                adListener.onAdLoaded();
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
            adListener.onAdImpression();
        }
        if (onPaidEventListener != null) {
            // Every impression pays a fixed 500 micros, USD, ESTIMATED here; the SDK reports the
            // value the ad earned, with its own currency and precision.
            onPaidEventListener.onPaidEvent(new AdValue(AdValue.PrecisionType.ESTIMATED, "USD", IMPRESSION_VALUE_MICROS));
        }
    }

    /** The stand-in has no landing page, so the player is back in the game at once. */
    private void onClicked() {
        if (!loaded || adListener == null) return;
        adListener.onAdClicked();
        adListener.onAdOpened();
        adListener.onAdClosed();
    }

    private void showCreative() {
        TextView creative = new TextView(getContext());
        // The creative is always a text label naming the ad unit, sized to the ad size in dp; the
        // SDK renders a served ad.
        creative.setText("Test Ad " + adUnitId);
        creative.setGravity(Gravity.CENTER);
        creative.setTextColor(Color.WHITE);
        creative.setBackgroundColor(Color.rgb(0x42, 0x85, 0xF4));
        removeAllViews();
        addView(creative, new LayoutParams(dp(adSize.width), dp(adSize.height), Gravity.CENTER));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
