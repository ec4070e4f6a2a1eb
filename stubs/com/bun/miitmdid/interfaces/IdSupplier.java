// Stand-in for MSA (MIIT) OAID SDK: the device-id supplier; never produced here, as no OAID service is present.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
}
