// Stand-in for Alibaba Baichuan security guard: the security-image check has nothing to load here; init does nothing.
package com.alibaba.baichuan.trade.common.security;

public class AlibcSecurityGuard {

    private static final AlibcSecurityGuard INSTANCE = new AlibcSecurityGuard();

    private AlibcSecurityGuard() {
    }

    public static AlibcSecurityGuard getInstance() {
        return INSTANCE;
    }

    public void init() {
    }
}
