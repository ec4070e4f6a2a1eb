// Stand-in for TbMob: the ad SDK's runtime-permission request; with no ad network there is nothing to ask for.
package com.tb.mob.utils;

import android.app.Activity;

public class RequestPermission {

    public static void RequestPermissionIfNecessary(Activity activity) {
    }
}
