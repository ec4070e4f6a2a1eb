// Stand-in for Alibaba Baichuan trade: the Taobao app is absent here, so opening a URL fails via onFailure.
package com.baichuan.nb_trade;

import android.app.Activity;

import com.alibaba.alibclogin.AlibcLogin;
import com.alibaba.alibcprotocol.callback.AlibcTradeCallback;
import com.alibaba.alibcprotocol.param.AlibcShowParams;
import com.alibaba.alibcprotocol.param.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {

    public static void openByUrl(Activity activity, String url, AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                 Map<String, String> trackParams, AlibcTradeCallback callback) {
        if (callback != null) {
            callback.onFailure(AlibcLogin.CODE_NO_TAOBAO, AlibcLogin.MSG_NO_TAOBAO);
        }
    }
}
