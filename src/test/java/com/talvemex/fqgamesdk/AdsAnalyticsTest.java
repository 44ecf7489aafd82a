/*
 * Exercises the SDK's ads, analytics, sharing, store, vibration and region check against a local
 * backend and stubbed ad, Facebook and Firebase libraries. Each test starts the example game,
 * drives FqGame's static calls, and checks three outputs: messages the game reports, ad events the
 * backend received, and analytics events. The Firebase shadow fills a static list that logged()
 * searches. Static switches such as MobileAds.offline, ShareDialog.unavailable and
 * BackendServer.publicIp are set inside try blocks and reset in finally, so one test's setting
 * cannot leak into the tests that run after it.
 */
package com.talvemex.fqgamesdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sun.net.httpserver.HttpServer;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.config.ApiConfig;
import com.talvemex.fqgamesdk.example.GameHost;
import com.talvemex.fqgamesdk.result.OnAdVideoRewardListener;
import com.talvemex.fqgamesdk.utils.IpUtils;
import com.talvemex.fqgamesdk.utils.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

@Config(shadows = AdsAnalyticsTest.Firebase.class)
public class AdsAnalyticsTest extends SdkTestBase {

    /** Records each event that reaches the real FirebaseAnalytics, then hands it on. */
    @Implements(FirebaseAnalytics.class)
    public static class Firebase {
        /**
         * Static, so it is shared by every FirebaseAnalytics instance the SDK creates; the
         * resetter below empties it between tests.
         */
        static final List<String> events = new ArrayList<>();
        @RealObject FirebaseAnalytics real;

        @Implementation
        protected void logEvent(String name, Bundle params) {
            // Stored as the name, one space, then the Bundle's toString, so logged() can match an
            // exact name by its prefix and tests can search the parameters as text.
            events.add(name + " " + params);
            // The @Direct reflector call runs the real logEvent instead of this shadow again, so
            // the event still reaches Firebase after it has been recorded.
            reflector(Real.class, real).logEvent(name, params);
        }

        @Resetter
        public static void reset() {
            events.clear();
        }

        @ForType(FirebaseAnalytics.class)
        interface Real {
            @Direct
            void logEvent(String name, Bundle params);
        }
    }

    /**
     * Turns the two reward callbacks into report strings, so received() and game.received can tell
     * whether the video paid out or failed.
     */
    private final OnAdVideoRewardListener video = new OnAdVideoRewardListener() {
        public void onAdVideoShowFailed() { game.report("video failed"); }
        public void onAdVideoCloseAndReward() { game.report("video reward"); }
    };

    private static boolean sent(String adType, String platform, String event) throws Exception {
        // True once GameHost.await sees a backend ad event that matches; adType and event must
        // match exactly, but platform only needs to contain the given text.
        return GameHost.await(() -> BackendServer.adEvents.stream().anyMatch(e -> e.get("adType").getAsString().equals(adType)
                && e.get("platform").getAsString().contains(platform) && e.get("event").getAsString().equals(event)));
    }

    private static boolean logged(String event) {
        // The trailing space keeps a name from matching a longer one; for example, "purchase" will
        // not match an event whose name only starts with "purchase".
        return Firebase.events.stream().anyMatch(e -> e.startsWith(event + " "));
    }

    private View banner() {
        ViewGroup content = game.findViewById(android.R.id.content);
        // A shown banner is expected to be the content view's last child: a container holding just
        // the ad view.
        View last = content.getChildAt(content.getChildCount() - 1);
        // Returns null when that container is hidden or does not hold exactly one child, which is
        // how a closed banner is detected.
        return last.getVisibility() == View.VISIBLE && ((ViewGroup) last).getChildCount() == 1 ? ((ViewGroup) last).getChildAt(0) : null;
    }

    @Test
    public void rewardedVideoRewardsOnCloseAndReportsRevenue() throws Exception {
        startGame();
        // Waits for the rewarded ad to load before showing it; showing it earlier would take the
        // no-ad path that is tested below.
        assertTrue(GameHost.await(() -> FqGame.isAdReady(game, FqGame.AD_TYPE_VIDEO)));
        FqGame.showRewardedVideo(game, video);
        assertTrue(received("video reward"));
        // Both the show and the reward must reach the backend as AdMob video events.
        assertTrue(sent("video", "admob", "show") && sent("video", "admob", "reward"));
        assertTrue(logged("Ad_Impression_Revenue"));
    }

    @Test
    public void interstitialShowsAndCallsOnAdClose() throws Exception {
        startGame();
        assertTrue(GameHost.await(() -> FqGame.isAdReady(game, FqGame.AD_TYPE_INTER)));
        FqGame.showAdmobInter(game, () -> game.report("inter closed"));
        assertTrue(received("inter closed"));
        assertTrue(sent("inter", "admob", "show"));
    }

    @Test
    public void admobBannerShowsAndCloses() throws Exception {
        startGame();
        FqGame.showBanner(game);
        assertTrue(GameHost.await(() -> FqGame.isAdReady(game, FqGame.AD_TYPE_BANNER)));
        // Only one banner kind is ready at a time: after the AdMob banner loads, the Facebook
        // banner must not report ready.
        assertTrue(banner() instanceof com.google.android.gms.ads.AdView && !FqGame.isAdReady(game, FqGame.AD_TYPE_FB_BANNER));
        assertTrue(sent("banner", "admob", "show"));
        FqGame.closeBannerAd(game);
        assertNull(banner());
        startGame(); // the game's activity was recreated: the loaded banner shows in the new one
        FqGame.showBanner(game);
        // No await here: the banner that was already loaded must be placed in the new activity
        // straight away.
        assertTrue(banner() instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void facebookBannerShows() throws Exception {
        startGame();
        FqGame.showFbBanner(game);
        assertTrue(GameHost.await(() -> FqGame.isAdReady(game, FqGame.AD_TYPE_FB_BANNER)));
        // Mirror of the AdMob case: a loaded Facebook banner leaves the AdMob banner not ready.
        assertTrue(banner() instanceof com.facebook.ads.AdView && !FqGame.isAdReady(game, FqGame.AD_TYPE_BANNER));
        assertTrue(sent("banner", "facebook", "show"));
    }

    @Test
    public void eventsReachFirebaseAndFacebookWithAnAppId() throws Exception {
        AppEventsLogger.loggedEvents.clear();
        // FacebookGame supplies a real-looking app id; the default value is "null", and with it
        // the SDK skips Facebook event logging.
        game = Robolectric.buildActivity(FacebookGame.class).setup().get();
        GameHost.launchNext();
        assertTrue(received("init onSuccess"));
        FqGame.logEvent("level_start");
        FqGame.logFirebaseEvent("level_end", new Bundle());
        FqGame.logFbEvent("fb_mobile_level_achieved");
        FqGame.trackInitiatedCheckout("gems", "Gems", "inapp", "USD", "", "inapp", 1, true, "2024-01-01", 0.99);
        FqGame.logPurchase("gems", "Gems", "inapp", "USD", "", "inapp", "2024-01-01", 0.99, "pkg", "", "gems", "t", "o");
        FqGame.logCompleteRegistration("Phone");
        // The Facebook login adds a sign_up event to Firebase; its method parameter is checked two
        // lines below.
        click(GameHost.launchNext(), "facebook_login_btn");
        assertTrue(received("login onSuccess"));
        assertTrue(logged("level_start") && logged("level_end") && logged("purchase") && logged("sign_up"));
        assertTrue(Firebase.events.stream().anyMatch(e -> e.startsWith("sign_up") && e.contains("FaceBook")));
        // The exact list fixes order and count: the four Facebook events arrive in call order, and
        // the login's sign-up, which Firebase sees, adds no fifth one.
        assertEquals("[fb_mobile_level_achieved, fb_mobile_initiated_checkout, fb_mobile_purchase, fb_mobile_complete_registration]",
                AppEventsLogger.loggedEvents.stream().map(e -> e.name).toList().toString());
    }

    @Test
    @Config(instrumentedPackages = "com.facebook.appevents") // own sandbox: no Facebook logger from another test
    public void facebookAppIdNullLogsToFirebaseOnly() throws Exception {
        AppEventsLogger.loggedEvents.clear();
        startGame();
        FqGame.logFbEvent("fb_mobile_level_achieved");
        FqGame.logPurchase("gems", "Gems", "inapp", "USD", "", "inapp", "2024-01-01", 0.99, "pkg", "", "gems", "t", "o");
        FqGame.logCompleteRegistration("Phone");
        // With the default app id the same calls still reach Firebase, while the Facebook logger
        // stays empty.
        assertTrue(logged("purchase") && logged("sign_up"));
        assertTrue(AppEventsLogger.loggedEvents.isEmpty());
    }

    private static void post() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GameHost.idle();
    }

    @Test
    public void shareLinkAndPhotoOrTheError() throws Exception {
        ShareDialog.posts.clear();
        startGame();
        FqGame.shareLink(game, "https://example.com/game", "Join me");
        post();
        FqGame.sharePhoto(game, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        post();
        ShareLinkContent link = (ShareLinkContent) ShareDialog.posts.get(0);
        // The link post carries both the quote and the URL passed to shareLink.
        assertEquals("Join me https://example.com/game", link.getQuote() + " " + link.getContentUrl());
        assertEquals(1, ((SharePhotoContent) ShareDialog.posts.get(1)).getPhotos().size());
        // When the share dialog is unavailable, no dialog appears; the SDK shows the
        // fb_share_error toast instead.
        ShareDialog.unavailable = true;
        try {
            FqGame.shareLink(game, "https://example.com/game", "Join me");
            assertEquals(text("fb_share_error"), toast());
        } finally {
            ShareDialog.unavailable = false;
        }
    }

    /** A device without the Play Store: Android finds no activity for an intent aimed at it. */
    public static class NoPlayStore extends Activity {
        @Override
        public void startActivity(Intent intent) {
            // Only intents aimed at the Play Store package fail; every other intent starts as
            // usual.
            if ("com.android.vending".equals(intent.getPackage())) throw new ActivityNotFoundException();
            super.startActivity(intent);
        }
    }

    @Test
    public void openStoreInPlayOrOnTheWeb() throws Exception {
        startGame();
        FqGame.openStore(game, "com.x");
        Intent market = shadowOf(game).getNextStartedActivity();
        // On a normal device openStore starts a market: intent aimed at the Play Store package.
        assertEquals("market://details?id=com.x com.android.vending", market.getData() + " " + market.getPackage());
        Activity noStore = Robolectric.buildActivity(NoPlayStore.class).setup().get();
        FqGame.openStore(noStore, "com.x");
        // When that start throws ActivityNotFoundException, openStore falls back to the web page
        // for the same package id.
        assertEquals("https://play.google.com/store/apps/details?id=com.x", shadowOf(noStore).getNextStartedActivity().getDataString());
    }

    @Test
    public void vibrate() throws Exception {
        startGame();
        FqGame.vibrate(game, 300);
        // The shadow Vibrator records the duration it was asked for, so 300 ms must pass through
        // unchanged.
        assertEquals(300, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void noAdReadyFailsTheVideoAndToastsTheInterstitial() throws Exception {
        // With MobileAds offline every ad load fails, and each failure is reported to the backend
        // as an "error" event.
        MobileAds.offline = true;
        try {
            startGame();
            assertTrue(sent("video", "admob", "error") && sent("inter", "admob", "error"));
            FqGame.showRewardedVideo(game, video);
            assertEquals("no reward ads ready", toast());
            // Index 0 holds the init answer, so the failed-video callback must be the next
            // message.
            assertEquals("video failed", game.received.get(1));
            FqGame.showAdmobInter(game, () -> game.report("inter closed"));
            assertEquals("The interstitial ad wasn't ready yet.", toast());
            assertFalse(FqGame.isAdReady(game, FqGame.AD_TYPE_VIDEO) || FqGame.isAdReady(game, FqGame.AD_TYPE_INTER));
        } finally {
            MobileAds.offline = false;
        }
    }

    @Test
    public void regionCheckKeepsAdsOffForMainlandAddressesOnly() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back when the URL is
        // built below.
        HttpServer errorPage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        try {
            BackendServer.publicIp = "223.5.5.5"; // mainland China in src/main/assets/ip2region.xdb
            startGame();
            assertTrue(GameHost.await(() -> IpUtils.isCN));
            GameHost.idle();
            FqGame.showRewardedVideo(game, video);
            // In mainland China no ad is loaded, so the video cannot be ready and the backend gets
            // no ad events at all.
            assertFalse(FqGame.isAdReady(game, FqGame.AD_TYPE_VIDEO));
            assertEquals(1, game.received.size()); // init only: in China the video returns without an answer
            assertTrue(BackendServer.adEvents.isEmpty());

            // Cleared by hand before the next start so that the result of the earlier lookup does
            // not carry over; the assertFalse below then shows the new lookup did not set it.
            IpUtils.isCN = false;
            BackendServer.publicIp = "218.102.3.4"; // Hong Kong
            startGame();
            assertTrue(sent("video", "admob", "load"));
            assertFalse(IpUtils.isCN);

            // Answers every path with plain text that holds no IP address, standing in for a
            // lookup service that returns an error page.
            errorPage.createContext("/", ex -> {
                ex.sendResponseHeaders(200, 0);
                ex.getResponseBody().write("Service unavailable".getBytes());
                ex.close();
            });
            errorPage.start();
            ApiConfig.publicIpUrl = "http://127.0.0.1:" + errorPage.getAddress().getPort() + "/";
            // Cleared so that the assertion below can only match a load from the third start.
            BackendServer.adEvents.clear();
            startGame(); // no address in the answer: not China
            assertTrue(sent("video", "admob", "load"));
        } finally {
            errorPage.stop(0);
            IpUtils.isCN = false;
            BackendServer.publicIp = null;
        }
    }

    @Test
    public void revenueTotalIsLoggedOnceItReachesOneCent() throws Exception {
        startGame();
        assertTrue(GameHost.await(() -> FqGame.isAdReady(game, FqGame.AD_TYPE_INTER) && FqGame.isAdReady(game, FqGame.AD_TYPE_VIDEO)));
        FqGame.showAdmobInter(game, () -> game.report("inter closed"));
        assertTrue(received("inter closed"));
        // A single interstitial adds its revenue to the stored total but is not enough to log the
        // total event.
        assertTrue(logged("Ad_Impression_Revenue") && !logged("Total_Ads_Revenue_001"));
        // The interstitial is expected to leave exactly 0.005 in the store.
        assertEquals(0.005f, PreferenceStore.getInstance().getTotalAdRevenue(), 1e-6);
        FqGame.showRewardedVideo(game, video);
        assertTrue(received("video reward"));
        assertTrue(logged("Total_Ads_Revenue_001"));
        // After the video pushes the total to the one-cent mark, the total event is logged and the
        // stored sum is reset to 0.
        assertEquals(0f, PreferenceStore.getInstance().getTotalAdRevenue(), 0);
    }
}
