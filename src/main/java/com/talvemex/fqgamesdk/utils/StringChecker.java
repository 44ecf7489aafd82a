/*
 * Treats null and "" alike as empty; text that is only whitespace is not empty.
 */
package com.talvemex.fqgamesdk.utils;

public class StringChecker {

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
