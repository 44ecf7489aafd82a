package com.talvemex.fqgamesdk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.example.ExampleGameActivity;
import com.talvemex.fqgamesdk.example.GameHost;
import com.talvemex.fqgamesdk.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * Runs each test as the example game runs the SDK: against the backend stand-in, with the game's
 * Activity calling FqGame and the host launching the activities the SDK starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected ExampleGameActivity game;

    @Before
    public void startBackend() {
        GameHost.useBackend();
        BackendServer.reset();
    }

    /** The SDK keeps its session in static fields, which outlive one test. */
    @After
    public void endSession() {
        FqGame.logout();
        FqGameHandler.removeFloatBall();
    }

    /** Starts the example game and runs init; the game then asks for login. */
    protected ExampleGameActivity startGame() throws Exception {
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        GameHost.launchNext();
        assertTrue(GameHost.await(() -> game.received.contains("init onSuccess: success")));
        return game;
    }

    /** startGame, then the login screen the SDK opened, or null. */
    protected Activity openLogin() throws Exception {
        startGame();
        return GameHost.launchNext();
    }

    protected static void click(Activity activity, String id) {
        View view = activity.findViewById(AppUtils.getResourceId(id, "id"));
        assertTrue(id, view.performClick());
        GameHost.idle();
    }

    protected static String text(String name) {
        return AppUtils.getString(AppUtils.getResourceId(name, "string"));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected boolean received(String line) throws Exception {
        return GameHost.await(() -> game.received.stream().anyMatch(r -> r.startsWith(line)));
    }
}
