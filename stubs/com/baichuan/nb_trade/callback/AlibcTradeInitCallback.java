// Stand-in for Alibaba Baichuan trade: the SDK init result callback.
package com.baichuan.nb_trade.callback;

public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
