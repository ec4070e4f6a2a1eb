// Stand-in for Alibaba Baichuan trade SDK init: nothing to set up here, so init succeeds; login and page opening fail later (no Taobao app).
package com.baichuan.nb_trade.core;

import android.app.Application;

import com.baichuan.nb_trade.callback.AlibcTradeInitCallback;

import java.util.Map;

public class AlibcTradeSDK {

    public static void asyncInit(Application application, Map<String, Object> params, AlibcTradeInitCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
