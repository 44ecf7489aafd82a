package com.talvemex.fqgamesdk.utils;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.m;

public class FragmentReplacer {
    public static void replaceFragment(@NonNull m fragmentManager, @NonNull Fragment fragment, @IdRes int containerId) {
        // Both arguments are checked before the fragment manager is used, so a null fails at once
        // with NullPointerException.
        AppUtils.requireNonNull(fragmentManager);
        AppUtils.requireNonNull(fragment);

        fragmentManager.m()
                .n(containerId, fragment)
                .f(null)
                .g();
    }
}
