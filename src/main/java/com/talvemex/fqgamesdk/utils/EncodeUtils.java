/*
 * Turns raw bytes into a single-line string that fits in text fields.
 */
package com.talvemex.fqgamesdk.utils;

import android.util.Base64;

public class EncodeUtils {
    /**
     * Base64（不换行）编码
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
