/*
 * Static pass-throughs for API level 12 calls: they read a USB device's vendor and product IDs and
 * turn an integer key code into its constant name.
 */
package com.alletec.net.wrapper;

import android.annotation.TargetApi;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.view.KeyEvent;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class Wrapper12
{
    public static int getVendorId(UsbDevice device)
    {
        return device.getVendorId();
    }

    public static int getProductId(UsbDevice device)
    {
        return device.getProductId();
    }

    static String keyCodeToString(int keyCode)
    {
        return KeyEvent.keyCodeToString(keyCode);
    }
}
