package com.alletec.net.wrapper;

import android.os.Build;

/**
 * The device API level, read once, that callers compare before using the WrapperN helpers.
 */
public class Wrapper
{
    /**
     * Read once at class load; the value cannot change while the app runs.
     */
    public static final int SDK_INT = Build.VERSION.SDK_INT;
}
