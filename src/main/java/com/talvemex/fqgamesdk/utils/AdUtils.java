/*
 * Manages AdMob rewarded, interstitial and banner ads and a Facebook banner, keeping all ad
 * objects and flags in static fields that every caller shares. initAds reads the placement ids
 * from string resources and sets privacy flags on the mediation SDKs. When MobileAds finishes
 * initializing, it preloads one rewarded ad and one interstitial ad, and each of these is reloaded
 * after it is dismissed or fails to show. Banners are built on demand inside the FloatingAdView
 * container. Each request, load, show, click, reward and error is reported through sendAdEvent,
 * and paid events feed trackAdRevenue. The init, show, close and readiness methods return early
 * when sIsAdAvailable is false or IpUtils.isCN is true, and they read that flag when they are
 * called.
 */
package com.talvemex.fqgamesdk.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.Ad;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.view.adview.FloatingAdView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.unity3d.ads.metadata.MetaData;
import com.unity3d.mediation.LevelPlay;

import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/** @noinspection ALL*/
public class AdUtils {

    /**
     * Switch read by the public entry points; it starts true and nothing in this class assigns it.
     */
    private static boolean sIsAdAvailable = true;
    /**
     * Rewarded and interstitial loads both write this field, so it holds the adapter of whichever
     * load finished last, and "show" events of either format report that value.
     */
    private static String mediationAdapter = "admob";

    static {
        LogUtils.d("sIsAdAvailable", "" + sIsAdAvailable);
    }

    public static void verifyEnabled(final Activity activity) {
        if (!sIsAdAvailable) return;
    }

    public static boolean isEnabled() {
        return sIsAdAvailable;
    }

    /**
     * The one preloaded rewarded ad: non-null means it is ready to show. It is set back to null
     * after a dismissal, a failure to show or a failed load, so the same ad object is never shown
     * twice.
     */
    private static RewardedAd rewardedAd = null;
    /**
     * Set only by onUserEarnedReward while the ad plays; at dismissal it decides between a
     * "reward" event and a "no_reward" event.
     */
    private static RewardItem rewardItem = null;
    private static InterstitialAd interstitialAd = null;

    /**
     * Empty until initAds fills them from resources; both full-screen loaders return without
     * requesting while their id fails the AppUtils.isNotNullText check.
     */
    private static String bannerPlacement = "";
    private static String rewardPlacement = "";
    private static String interPlacement = "";
    private static String fbBannerPlacement = "";

    private static boolean rewardEarned = false;

    /**
     * showBanner clears fbBannerLoaded and showFbBanner clears admobBannerLoaded, so at most one
     * of these flags is true, and it matches the banner view currently in the container.
     */
    private static boolean admobBannerLoaded = false;
    private static boolean fbBannerLoaded = false;
    /**
     * Set by closeBannerAd so that a banner finishing its load later does not make the container
     * visible again; each show method sets it back to false.
     */
    private static boolean bannerClosed = false;

    /**
     * 显示admob激励广告
     *
     * @param activity activity
     */
    public static void showAdmobReward(final Activity activity) {
        if (!sIsAdAvailable || IpUtils.isCN) return;

        LogUtils.d("AdUtils", "showAdmobRewardAd: ");
        if (rewardedAd != null) {

            // The "show" event is sent before show() is called and uses the adapter recorded by
            // the last load.
            sendAdEvent(rewardPlacement, "video", rewardPlacement, mediationAdapter, "show");

            // Clears reward state left from an earlier showing, so the dismissal check below only
            // sees a reward earned during this one.
            rewardEarned = false;
            rewardItem = null;
            // The callback is set before show() so that dismissal and show failure both reach this
            // class, which clears the slot and starts the next load.
            rewardedAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                            LogUtils.d("AdUtils", "admob onAdShowedFullScreenContent: ");
                            rewardEarned = false;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            LogUtils.e("AdUtils", "admob onAdFailedToShowFullScreenContent: " + adError);
                            if (FqGame.sOnAdVideoRewardListener != null) {
                                FqGame.sOnAdVideoRewardListener.onAdVideoShowFailed();
                            }
                            rewardEarned = false;
                            // Drops the ad that failed to show and preloads a replacement for the
                            // next call.
                            rewardedAd = null;
                            loadAdmobReward(activity);
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            LogUtils.d("AdUtils", "admob onAdDismissedFullScreenContent: ");
                            // The reward callback runs only if the user watched far enough. If the
                            // user closes early, rewardItem stays null, a "no_reward" event is
                            // sent and the listener is not told about a reward.
                            if (rewardItem != null) {
                                sendAdEvent(rewardPlacement, "video", rewardPlacement, mediationAdapter, "reward");
                                if (rewardEarned && FqGame.sOnAdVideoRewardListener != null) {
                                    FqGame.sOnAdVideoRewardListener.onAdVideoCloseAndReward();
                                }
                            } else {
                                sendAdEvent(rewardPlacement, "video", rewardPlacement, mediationAdapter, "no_reward");
                            }
                            rewardedAd = null;
                            loadAdmobReward(activity);
                        }
                    });
            // The method reference passed here is the reward listener that records rewardEarned
            // and rewardItem.
            rewardedAd.show(activity, AdUtils::onUserEarnedReward);
        } else {
            // With no ad loaded, the listener still gets onAdVideoShowFailed, so the game is not
            // left waiting for a result.
            ToastUtils.show("no reward ads ready");

            if (FqGame.sOnAdVideoRewardListener != null) {
                FqGame.sOnAdVideoRewardListener.onAdVideoShowFailed();
            }
        }
    }

    public static void showBanner(Activity activity) {
        if (!sIsAdAvailable || IpUtils.isCN) return;

        fbBannerLoaded = false;
        bannerClosed = false;
        // If a load already succeeded, the banner view is still in the container, so the container
        // is only made visible. Otherwise a new AdView is built, and its onAdLoaded callback will
        // show the container.
        if (admobBannerLoaded) {
            FloatingAdView.get().setVisibility(true);

            sendAdEvent(bannerPlacement, "banner", bannerPlacement, "admob", "show");
        } else {
            loadAdmobBanner(activity);
        }
    }

    public static void showFbBanner(Activity activity) {
        if (!sIsAdAvailable || IpUtils.isCN) return;

        admobBannerLoaded = false;
        bannerClosed = false;
        if (fbBannerLoaded) {
            FloatingAdView.get().setVisibility(true);

            sendAdEvent(fbBannerPlacement, "banner", fbBannerPlacement, "facebook", "show");
        } else {
            loadFbBanner(activity);
        }
    }

    /**
     * 显示激励广告
     *
     * @param activity activity
     */
    public static void showRewardedVideo(Activity activity) {
        if (!sIsAdAvailable || IpUtils.isCN) return;

        LogUtils.d("AdUtils", "showRewardedVideo: ");
        // Same readiness check as showAdmobReward, which this call delegates to.
        if (rewardedAd != null) {
            showAdmobReward(activity);
        } else {
            ToastUtils.show("no reward ads ready");
            if (FqGame.sOnAdVideoRewardListener != null) {
                FqGame.sOnAdVideoRewardListener.onAdVideoShowFailed();
            }
        }
    }

    public static void checkEnabled(final Activity activity) {

        if (!sIsAdAvailable) return;
    }

    private static void loadAdmobReward(Activity activity) {
        LogUtils.d("AdUtils", "admob reward start load");
        // Skips the request, and sends no event, while the reward placement fails the
        // AppUtils.isNotNullText check.
        if (!AppUtils.isNotNullText(rewardPlacement)) return;

        sendAdEvent(rewardPlacement, "video", rewardPlacement, "admob", "request");
        RewardedAd.load(
                activity,
                rewardPlacement,
                new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardAd) {
                        // Records the mediation adapter that filled the request, for use in later
                        // events.
                        mediationAdapter = rewardAd.getResponseInfo().getMediationAdapterClassName();
                        LogUtils.d("AdUtils", "admob onAdLoaded:"
                                + rewardAd.getResponseInfo().getMediationAdapterClassName());
                        LogUtils.d("AdUtils", "admob onAdLoaded:"
                                + rewardAd.getAdUnitId());
                        rewardedAd = rewardAd;
                        // Revenue for this ad goes to trackAdRevenue each time the SDK reports a
                        // paid event.
                        rewardedAd.setOnPaidEventListener(AdUtils::trackAdRevenue);
                        sendAdEvent(rewardPlacement, "video", rewardPlacement, mediationAdapter, "load");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // The response info can be null on failure, so the recorded adapter
                        // changes only when the error carries a non-empty adapter name.
                        ResponseInfo info = loadAdError.getResponseInfo();
                        String adapter = info != null ? info.getMediationAdapterClassName() : null;
                        if (!TextUtils.isEmpty(adapter)) {
                            mediationAdapter = adapter;
                        }
                        // Leaves the slot empty, so isAdReady reports false for video and show
                        // calls take the not-ready branch.
                        rewardedAd = null;
                        LogUtils.e("AdUtils", "admob onAdFailedToLoad：" + loadAdError);
                        String detail = "code = " + loadAdError.getCode() + " message = " + loadAdError.getMessage();
                        sendAdEventWithExtra(rewardPlacement, "video", rewardPlacement, mediationAdapter, "error", detail);
                    }
                });
    }

    /**
     * 显示admob插屏广告
     *
     * @param activity activity
     */
    public static void showAdmobInter(Activity activity) {
        if (!sIsAdAvailable || IpUtils.isCN) return;

        LogUtils.d("AdUtils", "showAdmobInterAd: ");
        if (interstitialAd != null) {
            // The "show" event is sent before show() is called and uses the adapter from the most
            // recent load.
            sendAdEvent(interPlacement, "inter", interPlacement, mediationAdapter, "show");
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    LogUtils.d("AdUtils", "admob inter onAdDismissedFullScreenContent: ");
                    if (FqGame.sOnAdInterListener != null) {
                        FqGame.sOnAdInterListener.onAdClose();
                    }
                    // Clears the slot and preloads the next interstitial after the user closes
                    // this one.
                    interstitialAd = null;
                    loadAdmobInter(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    LogUtils.e("AdUtils", "admob inter onAdFailedToShowFullScreenContent: " + adError);
                    // A failure to show also drops the ad and starts a new load.
                    interstitialAd = null;
                    loadAdmobInter(activity);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    LogUtils.d("AdUtils", "admob inter onAdShowedFullScreenContent: ");

                }
            });
            interstitialAd.show(activity);
        } else {
            ToastUtils.show("The interstitial ad wasn't ready yet.");
        }
    }

    private static void loadAdmobBanner(Activity activity) {
        // Nothing is built without the container from FloatingAdView.
        if (FloatingAdView.get().getAdBanner() == null) return;

        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerPlacement);
        // Removes any earlier banner, AdMob or Facebook, so the new view becomes the only child,
        // added at index 0.
        FloatingAdView.get().getAdBanner().removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        FloatingAdView.get().getAdBanner().addView(adView, 0, params);

        sendAdEvent(bannerPlacement, "banner", bannerPlacement, "admob", "request");
        adView.loadAd(new AdRequest.Builder().build());
        adView.setOnPaidEventListener(AdUtils::trackAdRevenue);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                sendAdEvent(bannerPlacement, "banner", bannerPlacement, "admob", "load");
                LogUtils.d("AdUtils", "onBannerAdLoaded");
                admobBannerLoaded = true;
                // Honors a closeBannerAd call made while the load was in progress.
                if (!bannerClosed) {
                    FloatingAdView.get().setVisibility(true);
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                sendAdEvent(bannerPlacement, "banner", bannerPlacement, "admob", "error");
                LogUtils.e("AdUtils", "onBannerAdLoadFailed:" + adError.getMessage());
            }

            @Override
            public void onAdOpened() {
                LogUtils.d("AdUtils", "onAdOpened");
            }

            @Override
            public void onAdClosed() {
                LogUtils.d("AdUtils", "onAdClosed");
            }

            @Override
            public void onAdClicked() {
                sendAdEvent(bannerPlacement, "banner", bannerPlacement, "admob", "click");
                LogUtils.d("AdUtils", "onBannerAdClicked");
            }

            @Override
            public void onAdImpression() {
                LogUtils.d("AdUtils", "onAdImpression");

                // The "show" event for a new banner is sent on impression; for a banner that is
                // already loaded, showBanner sends it instead.
                sendAdEvent(bannerPlacement, "banner", bannerPlacement, "admob", "show");
            }

        });
    }

    private static void loadFbBanner(Activity activity) {
        // Nothing is built without the container from FloatingAdView.
        if (FloatingAdView.get().getAdBanner() == null) return;

        final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity, fbBannerPlacement,
                com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        // Removes the previous banner so that only this Facebook view stays in the container.
        FloatingAdView.get().getAdBanner().removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        FloatingAdView.get().getAdBanner().addView(adView, 0, params);

        sendAdEvent(fbBannerPlacement, "banner", fbBannerPlacement, "facebook", "request");

        adView.loadAd(
                adView.buildLoadAdConfig()
                        .withAdListener(new com.facebook.ads.AdListener() {
                            @Override
                            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                                sendAdEvent(fbBannerPlacement, "banner", fbBannerPlacement, "facebook", "error");
                                LogUtils.e("AdUtils", "loadFbBannerAd onError:" + adError.getErrorMessage());
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                sendAdEvent(fbBannerPlacement, "banner", fbBannerPlacement, "facebook", "load");
                                LogUtils.d("AdUtils", "loadFbBannerAd onAdLoaded");
                                // Marks the Facebook banner as ready; showBanner clears this flag
                                // when an AdMob banner is requested.
                                fbBannerLoaded = true;
                                // Honors a closeBannerAd call made while the load was in progress.
                                if (!bannerClosed) {
                                    FloatingAdView.get().setVisibility(true);
                                }
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                sendAdEvent(fbBannerPlacement, "banner", fbBannerPlacement, "facebook", "click");
                                LogUtils.d("AdUtils", "loadFbBannerAd onAdClicked");
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                LogUtils.d("AdUtils", "loadFbBannerAd Impression");
                                sendAdEvent(fbBannerPlacement, "banner", fbBannerPlacement, "facebook", "show");
                            }

                        })
                        .build()
        );
    }

    public static void initAds(Activity activity) {
        if (!sIsAdAvailable || IpUtils.isCN) return;

        // Each id is looked up by resource name through AppUtils.getResourceId, so the host app
        // supplies these strings.
        rewardPlacement = activity.getString(
                AppUtils.getResourceId("fqad_admob_reward_placement", "string"));
        bannerPlacement = activity.getString(
                AppUtils.getResourceId("fqad_admob_banner_placement", "string"));
        interPlacement = activity.getString(
                AppUtils.getResourceId("fqad_admob_inter_placement", "string"));
        fbBannerPlacement = activity.getString(
                AppUtils.getResourceId("fqad_fb_banner_placement", "string"));
        // Without a reward placement, the consent setup and MobileAds initialization are skipped,
        // so no interstitial is preloaded either.
        if (!AppUtils.isNotNullText(rewardPlacement)) return;

        // Sets consent and do-not-sell flags on the Unity, LevelPlay and AppLovin SDKs and mutes
        // AppLovin ads, all before MobileAds initialization starts.
        MetaData gdprMetaData = new MetaData(activity);
        gdprMetaData.set("gdpr.consent", true);
        gdprMetaData.commit();

        MetaData privacyMetaData = new MetaData(activity);
        privacyMetaData.set("privacy.consent", true);
        privacyMetaData.commit();

        LevelPlay.setConsent(true);
        LevelPlay.setMetaData("do_not_sell", "true");

        AppLovinPrivacySettings.setHasUserConsent(true, activity);
        AppLovinPrivacySettings.setDoNotSell(true, activity);

        AppLovinSdk.getInstance(activity).getSettings().setMuted(true);

        // Preloading starts only in this completion callback, after the SDK reports its adapter
        // status.
        MobileAds.initialize(activity, status -> {
            onMobileAdsInitialized(activity, status);
        });
    }

    private static void onMobileAdsInitialized(Activity activity, InitializationStatus status) {
        LogUtils.d("AdUtils", "initialize: " + status.getAdapterStatusMap());
        // Starts one rewarded load and one interstitial load; later loads come only from the show
        // callbacks.
        loadAdmobReward(activity);
        loadAdmobInter(activity);
    }

    private static void loadAdmobInter(Activity activity) {
        LogUtils.d("AdUtils", "admob inter start load");
        if (!AppUtils.isNotNullText(interPlacement)) return;


        sendAdEvent(interPlacement, "inter", interPlacement, "admob", "request");
        InterstitialAd.load(
                activity,
                interPlacement,
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        mediationAdapter = ad.getResponseInfo().getMediationAdapterClassName();
                        LogUtils.d("AdUtils", "admob inter onAdLoaded:"
                                + ad.getResponseInfo().getMediationAdapterClassName());

                        interstitialAd = ad;
                        interstitialAd.setOnPaidEventListener(AdUtils::trackAdRevenue);

                        sendAdEvent(interPlacement, "inter", interPlacement, mediationAdapter, "load");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        ResponseInfo info = loadAdError.getResponseInfo();
                        String adapter = info != null ? info.getMediationAdapterClassName() : null;
                        if (!TextUtils.isEmpty(adapter)) {
                            mediationAdapter = adapter;
                        }
                        interstitialAd = null;
                        LogUtils.e("AdUtils", "admob inter onAdFailedToLoad：" + loadAdError);
                        String detail = "code = " + loadAdError.getCode() + " message = " + loadAdError.getMessage();

                        sendAdEventWithExtra(interPlacement, "inter", interPlacement, mediationAdapter, "error", detail);
                    }
                });
    }

    /**
     * 关闭横幅广告
     */
    public static void closeBannerAd(Activity activity) {
        if (!sIsAdAvailable || IpUtils.isCN) return;

        LogUtils.d("AdUtils", "closeBannerAd: ");
        // Setting this before hiding stops pending load callbacks from showing the banner again.
        bannerClosed = true;
        FloatingAdView.get().setVisibility(false);
    }


    /**
     * 上报广告打点事件
     *
     * @param placementId 广告位id
     * @param adType      广告类型
     * @param unitId      广告unitId
     * @param platform    广告平台
     * @param event       广告事件
     */
    private static void sendAdEvent(String placementId, String adType, String unitId, String platform, String event) {
        // Sends an empty extra string; only the error events use the extra field, to carry the
        // error code and message.
        sendAdEventWithExtra(placementId, adType, unitId, platform, event, "");
    }

    private static void sendAdEventWithExtra(String placementId, String adType, String unitId, String platform, String event, String extra) {
        // The request is fire-and-forget: the observer ignores the result and any error, so a
        // failed report never reaches the callers.
        RetrofitUtils.getInstance().sendAdAction(
                RequestParamsBuilder.getInstance().adEventParams(placementId, adType, unitId, platform, event, extra),
                new io.reactivex.Observer<ResultContent<JSONObject>>() {

                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable disposable) {
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull ResultContent<JSONObject> jsonObjectResultContent) {
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private static void trackAdRevenue(AdValue adValue) {
        Bundle bundle = new Bundle();
        // Converts micros to currency units; for example, 2500 micros becomes 0.0025.
        double value = adValue.getValueMicros() / 1000000.0;
        bundle.putDouble("value", value);
        bundle.putString("currency", "USD");
        int precisionType = adValue.getPrecisionType();
        String precisionStr = "";
        switch (precisionType) {
            case AdValue.PrecisionType.UNKNOWN:
                precisionStr = "UNKNOWN";
                break;
            case AdValue.PrecisionType.ESTIMATED:
                precisionStr = "ESTIMATED";
                break;
            case AdValue.PrecisionType.PUBLISHER_PROVIDED:
                precisionStr = "PUBLISHER_PROVIDED";
                break;
            case AdValue.PrecisionType.PRECISE:
                precisionStr = "PRECISE";
                break;
            default:
                precisionStr = "Invalid";
                break;
        }
        bundle.putString("precisionType", precisionStr);
        FqGame.mFirebaseAnalytics.logEvent("Ad_Impression_Revenue", bundle);
        // Adds this impression to the stored running total. For example, 0.008 stored plus 0.004
        // gives 0.012, which is at least 0.01, so the total is logged and the store is reset to 0.
        // A smaller sum is saved instead, for the next impression.
        float totalValue = (float) (PreferenceStore.getInstance().getTotalAdRevenue() + value);
        if (totalValue >= 0.01) {
            Bundle totalBundle = new Bundle();
            totalBundle.putDouble("value", totalValue);
            totalBundle.putString("currency", "USD");
            FqGame.mFirebaseAnalytics.logEvent("Total_Ads_Revenue_001", totalBundle);
            PreferenceStore.getInstance().setTotalAdRevenue(0f);
        } else {
            PreferenceStore.getInstance().setTotalAdRevenue(totalValue);
        }
    }

    /**
     * Called during playback; the dismissal callback in showAdmobReward reads the state set here.
     */
    private static void onUserEarnedReward(@NonNull RewardItem item) {
        LogUtils.d("AdUtils", "admob onUserEarnedReward: ");
        rewardEarned = true;
        rewardItem = item;
    }


    /**
     * Banner types report the load flags, interstitial and video report whether an ad is held, and
     * native types and unknown types always return false.
     */
    public static boolean isAdReady(Activity activity, int type) {
        if (!sIsAdAvailable || IpUtils.isCN) return false;

        if (type == FqGame.AD_TYPE_BANNER) {
            return admobBannerLoaded;
        } else if (type == FqGame.AD_TYPE_FB_BANNER) {
            return fbBannerLoaded;
        } else if (type == FqGame.AD_TYPE_NATIVE) {
            return false;
        } else if (type == FqGame.AD_TYPE_INTER) {
            return interstitialAd != null;
        } else if (type == FqGame.AD_TYPE_VIDEO) {
            return rewardedAd != null;
        }
        return false;
    }
}
