// Stand-in for Jiguang JCore: the wake-up switch has nothing to wake here.
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {

    public static void setWakeEnable(Context context, boolean enable) {
    }
}
