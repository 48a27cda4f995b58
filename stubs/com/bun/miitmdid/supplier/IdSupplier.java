/*
 * Stand-in for the MSA OAID SDK's IdSupplier (com.bun.miitmdid.supplier, not served by any
 * registry): the ids of a device that gives them (see MdidSdkHelper.setOaid).
 */
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();
}
