// Stand-in for Tencent Bugly crash reporting (a remote service that can't be reached here): reports go to the log
// instead of Bugly's servers, so no run sends traffic outside this machine.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public final class CrashReport {

    private static boolean sInitialized;

    private CrashReport() {}

    /**
     * Unlike Bugly, this installs no uncaught-exception handler, so crashes themselves go
     * unrecorded.
     */
    public static void initCrashReport(Context context, String appId, boolean debug) {
        sInitialized = true;
        Log.i("CrashReport", "crash reporting for " + appId + " (debug " + debug + ") kept in the log");
    }

    public static void postCatchedException(Throwable throwable) {
        if (sInitialized) {
            Log.w("CrashReport", "caught exception", throwable);
        }
    }
}
