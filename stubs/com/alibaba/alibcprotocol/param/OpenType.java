// Stand-in for Alibaba Baichuan: how a Taobao page is opened (in the Taobao app, or chosen automatically).
package com.alibaba.alibcprotocol.param;

public enum OpenType {
    Auto,
    Native
}
