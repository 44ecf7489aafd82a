/*
 * Covers SDK initialisation: config values and install time filled in from the backend, ads
 * loading, failure when the backend is down, a retention event sent on a later day, and parsing of
 * the install referrer. Each test starts the example game or a FacebookGame, lets the queued
 * launch run, and checks the init answer before anything else.
 */
package com.talvemex.fqgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.example.ExampleGameActivity;
import com.talvemex.fqgamesdk.example.GameHost;
import com.talvemex.fqgamesdk.utils.InstallReferrerHelper;
import com.talvemex.fqgamesdk.utils.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

public class InitTest extends SdkTestBase {

    @Test
    public void initFillsConfigRecordsInstallTimeAndLoadsAds() throws Exception {
        BackendServer.customerServicePhone = "+1 555 0142";
        startGame();
        // The phone number reaches SdkConfig only through the backend's init response.
        assertEquals("+1 555 0142", SdkConfig.customerServicePhone);
        assertTrue(PreferenceStore.getInstance().getInstallTime() > 0);
        // the region check fails here (no outside network), which counts as "not China"
        assertTrue(GameHost.await(() -> FqGame.isAdReady(game, FqGame.AD_TYPE_VIDEO)));
        // Looks for a backend ad event whose JSON text contains the quoted value "load".
        assertTrue(BackendServer.adEvents.stream().anyMatch(e -> e.toString().contains("\"load\"")));
    }

    @Test
    public void initFailureReachesOnFailAndLoginIsRefused() throws Exception {
        // With the backend stopped, init cannot complete; finally restarts it so later tests find
        // it running.
        BackendServer.stop();
        try {
            game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
            GameHost.launchNext();
            assertTrue(received("init onFail"));
            FqGame.login(game, game.loginResult);
            assertEquals(text("please_init_first"), toast());
            // A refused login must not open the login activity.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            BackendServer.start();
        }
    }

    @Test
    public void secondDayInitSendsTheD2RetentionEventOnce() throws Exception {
        // 36 × 3600 × 1000 = 129,600,000 ms puts the stored install time a day and a half in the
        // past, so this init counts as the second day.
        RuntimeEnvironment.getApplication().getSharedPreferences("fq_game_sdk", Context.MODE_PRIVATE).edit()
                .putLong("install_time", System.currentTimeMillis() - 36 * 3600 * 1000L).apply();
        AppEventsLogger.loggedEvents.clear();
        game = Robolectric.buildActivity(FacebookGame.class).setup().get();
        GameHost.launchNext();
        assertTrue(received("init onSuccess"));
        // A second init on a new FacebookGame; game now points to it, so its received list starts
        // empty and size 1 means its init has answered.
        game = Robolectric.buildActivity(FacebookGame.class).setup().get();
        GameHost.launchNext();
        assertTrue(GameHost.await(() -> game.received.size() == 1));
        // Two inits on the second day must still send the D2 event only once.
        assertEquals(1, AppEventsLogger.loggedEvents.stream().filter(e -> e.name.equals("fb_mobile_tutorial_completion")).count());
        assertTrue(AppEventsLogger.loggedEvents.stream().noneMatch(e -> e.name.equals("fb_mobile_add_to_cart")));
    }

    @Test
    public void referrerKeepsKnownKeysWithValuesOnly() throws Exception {
        startGame();
        SdkConfig.adId = "before";
        // Only adFlag and channelId come with values; the bare adId, the empty pair and the other
        // keys must change nothing.
        InstallReferrerHelper.parseReferrer(game, "utm_source=play&=&adFlag=7&adId&channelId=42&gclid=x");
        assertEquals("7", SdkConfig.adFlag);
        assertEquals("42", SdkConfig.channelId);
        // A key with no value leaves the earlier SdkConfig value in place and stores nothing under
        // adId.
        assertEquals("before", SdkConfig.adId);
        assertEquals("42", PreferenceStore.getInstance().getString("channelId", ""));
        assertEquals("", PreferenceStore.getInstance().getString("adId", ""));
    }
}
