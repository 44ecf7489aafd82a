// Stand-in for the Facebook SDK (com.facebook.AccessToken, facebook-core): only the members this SDK calls.
package com.facebook;

import java.util.Date;

public final class AccessToken {

    /** The signed-in player's token; set by LoginManager on sign-in, cleared on logOut. */
    private static volatile AccessToken currentAccessToken;

    private final String token;
    private final String userId;
    private final Date expires;

    public AccessToken(String token, String userId, Date expires) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
