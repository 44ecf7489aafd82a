package com.talvemex.fqgamesdk.example;

import android.app.Activity;

import com.talvemex.fqgamesdk.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the example game under Robolectric against the backend stand-in: init, then the first-login
 * screen, where the player taps guest login. Start: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {

    @Test
    public void run() throws Exception {
        GameHost.useBackend();
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        GameHost.launchNext();
        GameHost.await(() -> !game.received.isEmpty());
        Activity login = GameHost.launchNext();
        System.out.println("[host] SDK screen: " + (login == null ? "none" : login.getClass().getSimpleName()));
        if (login != null) {
            login.findViewById(AppUtils.getResourceId("guest_login_btn", "id")).performClick();
            GameHost.await(() -> game.received.size() > 1);
        }
        System.out.println("[host] the game received " + game.received.size() + " callbacks");
    }
}
