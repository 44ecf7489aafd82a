package com.talvemex.fqgamesdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.talvemex.fqgamesdk.config.ApiConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The host's part under Robolectric, which records startActivity but launches nothing: it points
 * the SDK at the backend stand-in and launches the activities the SDK starts.
 */
public final class GameHost {

    private GameHost() {
    }

    /**
     * Starts the backend stand-in (once) and sets ApiConfig.baseUrl, and the region check's
     * public-IP lookup, before the first request.
     */
    public static void useBackend() {
        ApiConfig.baseUrl = BackendServer.start();
        ApiConfig.publicIpUrl = ApiConfig.baseUrl + "cityjson?ie=utf-8";
    }

    /** Launches the activity started last, as Android would; null when none was started. */
    public static Activity launchNext() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until done is true or 10 s have passed; returns done. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }
}
