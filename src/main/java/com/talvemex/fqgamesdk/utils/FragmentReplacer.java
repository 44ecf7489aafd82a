/*
 * Replaces whatever fragment sits in one container through a single transaction and adds it to the
 * back stack, so pressing back restores the previous fragment.
 */
package com.talvemex.fqgamesdk.utils;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentReplacer {
    public static void replaceFragment(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, @IdRes int containerId) {
        // A null argument throws NullPointerException here, before any transaction starts.
        AppUtils.requireNonNull(fragmentManager);
        AppUtils.requireNonNull(fragment);

        fragmentManager.beginTransaction()
                .replace(containerId, fragment)
                .addToBackStack(null)
                .commit();
    }
}
