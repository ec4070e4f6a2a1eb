// Stand-in for alibcextend (Taobao TOP authorisation): the Taobao app is absent here, so authorisation fails via onError.
package com.randy.alibcextend.auth;

import android.app.Activity;

public class TopAuth {

    public static void showAuthDialog(Activity activity, int iconResId, String appName, String appKey, AuthCallback callback) {
        // Shows no dialog and always fails, whereas the library opens Taobao's authorisation and
        // can return a token through onSuccess.
        if (callback != null) {
            callback.onError("-1", "未安装淘宝客户端");
        }
    }
}
