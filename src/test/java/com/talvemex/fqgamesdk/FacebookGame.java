package com.talvemex.fqgamesdk;

import android.content.res.Resources;

import com.talvemex.fqgamesdk.example.ExampleGameActivity;

/** The example game as a game that sets its facebook_app_id (the SDK's own default is "null"). */
public class FacebookGame extends ExampleGameActivity {

    private Resources resources;

    @Override
    public Resources getResources() {
        Resources base = super.getResources();
        if (resources == null) {
            int appId = base.getIdentifier("facebook_app_id", "string", getPackageName());
            resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                @Override
                public String getString(int id) {
                    return id == appId ? "100200300400" : super.getString(id);
                }
            };
        }
        return resources;
    }
}
