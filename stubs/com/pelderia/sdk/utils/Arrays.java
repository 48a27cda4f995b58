/*
 * Stand-in for the host framework's array helper (package com.pelderia.sdk, not served by any
 * registry).
 */
package com.pelderia.sdk.utils;

public class Arrays {
    public static boolean contain(String[] array, String value) {
        if (array == null) {
            return false;
        }
        for (String item : array) {
            if (item == null ? value == null : item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
