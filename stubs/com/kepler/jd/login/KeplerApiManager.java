// Stand-in for JD Kepler: init succeeds, but the JD app is absent here, so openJDUrlPage reports "not installed" (status 4).
package com.kepler.jd.login;

import android.app.Application;
import android.content.Context;

import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {

    private static final KeplerApiManager INSTANCE = new KeplerApiManager();

    private KeplerApiManager() {
    }

    public static void asyncInitSdk(Application application, String appKey, String appSecret, String appId,
                                    AsyncInitListener listener) {
        // Reports success at once on the calling thread, with no network call, whereas the real
        // SDK initialises asynchronously.
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public static KeplerApiManager getWebViewService() {
        return INSTANCE;
    }

    public KelperTask openJDUrlPage(String url, KeplerAttachParameter parameter, Context context, OpenAppAction action,
                                    int timeout) {
        // Always reports status 4 and opens nothing, whereas the real SDK opens the page in the JD
        // app or in a web view.
        if (action != null) {
            action.onStatus(OpenAppAction.OpenAppAction_result_NoJDAPP);
        }
        return new KelperTask();
    }
}
