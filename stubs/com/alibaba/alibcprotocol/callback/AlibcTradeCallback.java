// Stand-in for Alibaba Baichuan: the result callback of opening a Taobao page.
package com.alibaba.alibcprotocol.callback;

public interface AlibcTradeCallback {
    void onSuccess(int code, Object result);

    void onFailure(int code, String msg);
}
