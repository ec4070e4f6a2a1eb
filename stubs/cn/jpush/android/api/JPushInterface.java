// Stand-in for JPush (Jiguang push): no push service here, so init does nothing and there is no registration id.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /**
     * The flag is ignored in this stub, whereas the real SDK turns on its debug logging.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** No push service is reachable, so no id was ever assigned: "" as the real SDK returns before registering. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
