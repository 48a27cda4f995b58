/*
 * Stand-in for the MSA OAID SDK's MdidSdkHelper (com.bun.miitmdid.core, not served by any
 * registry). InitSdk answers at once and returns 0 (the request was taken): with OnSupport(false,
 * null) while the device gives no ids (the default), or with OnSupport(true, a supplier of the OAID)
 * once a test has given the device one with setOaid.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.supplier.IdSupplier;

public class MdidSdkHelper {
    private static String oaid;

    /** The device's OAID; null means the device gives no ids. */
    public static void setOaid(String deviceOaid) {
        oaid = deviceOaid;
    }

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        final String id = oaid;
        if (id == null) {
            listener.OnSupport(false, null);
        } else {
            listener.OnSupport(true, new IdSupplier() {
                @Override
                public String getOAID() {
                    return id;
                }
            });
        }
        return 0;
    }
}
