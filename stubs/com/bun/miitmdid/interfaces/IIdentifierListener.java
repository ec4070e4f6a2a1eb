// Stand-in for MSA (MIIT) OAID SDK: the callback receiving whether OAID is supported, and its supplier.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
