/*
 * Stand-in for the MSA OAID SDK's IIdentifierListener (com.bun.miitmdid.core, not served by any
 * registry): where MdidSdkHelper.InitSdk answers whether the device gives ids, and with what.
 */
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
