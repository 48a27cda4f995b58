/*
 * Stand-in for the MSA OAID SDK's JLibrary (com.bun.miitmdid.core, not served by any registry),
 * which loads the SDK before any id is asked for. Here there is nothing to load.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
