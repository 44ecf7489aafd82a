// Stand-in for Google Sign-In's sign-in screen (play-services-auth, SignInHubActivity). No Google
// account or network here: the player signs in as this device's Google user, and the screen
// finishes at once with the account as its result (GoogleSignInClient.EXTRA_ACCOUNT).
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Collections;

public class SignInHubActivity extends Activity {

    /** Where the stand-in keeps the id of this device's Google user. */
    private static final String PREFS = "com.google.android.gms.signin.StandInUser";
    /** Id tokens live one hour. */
    private static final long TOKEN_LIFETIME_S = 3600;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userId = deviceUserId();
        String email = "player" + userId.substring(userId.length() - 6) + "@gmail.com";
        long now = System.currentTimeMillis() / 1000;
        String idToken;
        try {
            idToken = newIdToken(userId, email, getIntent().getStringExtra(GoogleSignInClient.EXTRA_SERVER_CLIENT_ID), now);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // GoogleSignInAccount has no public constructor; zaa is the library's own factory
        // (id, idToken, email, displayName, givenName, familyName, photoUrl, expiry s, obfuscated id, scopes).
        GoogleSignInAccount account = GoogleSignInAccount.zaa(userId, idToken, email, null, null, null, null,
                now + TOKEN_LIFETIME_S, userId, Collections.emptySet());
        setResult(RESULT_OK, new Intent().putExtra(GoogleSignInClient.EXTRA_ACCOUNT, account));
        finish();
    }

    /** An unsigned JWT like Google's id token: the payload carries sub (the user id), email and aud. */
    private static String newIdToken(String userId, String email, String audience, long now) throws JSONException {
        JSONObject header = new JSONObject().put("alg", "none").put("typ", "JWT");
        JSONObject payload = new JSONObject().put("iss", "https://accounts.google.com").put("sub", userId)
                .put("email", email).put("aud", audience).put("iat", now).put("exp", now + TOKEN_LIFETIME_S);
        return encode(header) + "." + encode(payload) + ".";
    }

    private static String encode(JSONObject json) {
        return Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /** A numeric Google user id, made once per install and kept, so the same player signs in each time. */
    private String deviceUserId() {
        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        String userId = prefs.getString("user_id", null);
        if (userId == null) {
            SecureRandom random = new SecureRandom();
            userId = "1" + String.format("%020d", (random.nextLong() & Long.MAX_VALUE) % 100000000000000000L);
            prefs.edit().putString("user_id", userId).apply();
        }
        return userId;
    }
}
