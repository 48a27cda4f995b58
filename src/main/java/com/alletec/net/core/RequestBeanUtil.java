package com.alletec.net.core;

import com.alletec.net.pa.business.PeldeRiaCenter;

/**
 * Static access to the device id held by PeldeRiaCenter, for request code that has no context at
 * hand.
 */
public class RequestBeanUtil {

    /**
     * The device id that requests carry (the IMEI, or its fallback id).
     */
    public static String getImei() {
        return PeldeRiaCenter.getImei();
    }
}
