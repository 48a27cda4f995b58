/*
 * Wraps the API level 14 check of whether the given ViewConfiguration reports a permanent hardware
 * menu key.
 */
package com.alletec.net.wrapper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.ViewConfiguration;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
class Wrapper14
{
    /**
     * Package-private, so only classes in this package can call it.
     */
    static boolean ViewConfiguration_hasPermanentMenuKey(ViewConfiguration config)
    {
        return config.hasPermanentMenuKey();
    }

    public static void disableHomeButton(Activity activity) {
    }
}
