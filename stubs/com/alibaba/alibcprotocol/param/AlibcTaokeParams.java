// Stand-in for Alibaba Baichuan: the Taoke (affiliate) ids passed when opening a Taobao page.
package com.alibaba.alibcprotocol.param;

public class AlibcTaokeParams {

    private final String pid;
    private final String unionId;
    private final String subPid;

    public AlibcTaokeParams(String pid, String unionId, String subPid) {
        this.pid = pid;
        this.unionId = unionId;
        this.subPid = subPid;
    }
}
