/*
 * Runs Google sign-in for a fragment and passes the resulting id token to the first-login
 * presenter. loginWithGoogle builds the client and starts the sign-in activity. The fragment must
 * forward its onActivityResult here, where only results carrying this manager's request code are
 * handled. The client is kept in the shared singleton so that logout can sign out later.
 */
package com.talvemex.fqgamesdk.login.third;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.talvemex.fqgamesdk.login.first.FirstLoginContract;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.LogUtils;

/**
 * 第三方登录管理: holds the Google sign-in client.
 */
public class ThirdLoginManager {

    /**
     * The request code that onActivityResult matches, so that unrelated activity results are
     * ignored.
     */
    private static final int RC_GOOGLE_SIGN_IN = 9001;
    private static final ThirdLoginManager sInstance = new ThirdLoginManager();

    /**
     * Null until the first loginWithGoogle call, and replaced on each later call.
     */
    private GoogleSignInClient googleSignInClient;

    public static ThirdLoginManager getInstance() {
        return sInstance;
    }

    /**
     * Opens Google's sign-in screen; its result comes back to the fragment's onActivityResult.
     */
    public void loginWithGoogle(Fragment fragment) {
        // Requests an id token for the server client id from a string resource, so the returned
        // account can supply getIdToken for the server login.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(AppUtils.getString(AppUtils.getResourceId("google_server_client_id", "string")))
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(fragment.requireActivity(), options);
        fragment.startActivityForResult(googleSignInClient.getSignInIntent(), RC_GOOGLE_SIGN_IN);
    }

    /**
     * A signed-in Google account logs in to the SDK with its id token.
     */
    public void onActivityResult(int requestCode, Intent data, FirstLoginContract presenter) {
        // Results with any other request code return here without being touched.
        if (requestCode != RC_GOOGLE_SIGN_IN) {
            return;
        }
        try {
            // getResult throws ApiException when sign-in fails or is cancelled. In that case only
            // a debug line is logged and the presenter is not called.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            presenter.loginWithGoogle(account.getIdToken());
        } catch (ApiException e) {
            LogUtils.d("FQSDK_LOG", "Google sign-in failed: " + e.getStatusCode());
        }
    }

    public void logout() {
        // 没有登录过 Google 时没有 client
        if (googleSignInClient != null) {
            googleSignInClient.signOut();
        }
    }
}
