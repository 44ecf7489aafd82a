// Stand-in for the Facebook SDK (com.facebook.applinks.AppLinkData, facebook-applinks): only the members this SDK calls.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class AppLinkData {

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    /**
     * A deferred link is one Facebook's servers recorded for this install before it happened. The stand-in
     * reaches no server, so there is none: the handler gets null, on a background thread as in the real SDK.
     */
    public static void fetchDeferredAppLinkData(Context context, String applicationId, CompletionHandler completionHandler) {
        if (applicationId == null) {
            throw new IllegalArgumentException("applicationId cannot be null");
        }
        new Thread(() -> completionHandler.onDeferredAppLinkDataFetched(null), "AppLinkData").start();
    }

    public Uri getTargetUri() {
        return targetUri;
    }
}
