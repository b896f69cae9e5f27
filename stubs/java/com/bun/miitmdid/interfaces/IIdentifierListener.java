// Stand-in for MSA OAID's IIdentifierListener: hears the device's advertising ids.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
