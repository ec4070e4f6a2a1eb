// Stand-in for MSA (MIIT) OAID SDK: no OAID service here; InitSdk reports "not supported" and returns the SDK's device-not-supported code.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    /** The MSA SDK's ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT. */
    static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
