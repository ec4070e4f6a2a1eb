// Stand-in for Alibaba Baichuan login: the Taobao app is absent here, so nobody is logged in and showLogin fails via onFailure.
package com.alibaba.alibclogin;

import com.alibaba.alibcprotocol.callback.AlibcLoginCallback;

import java.util.HashMap;
import java.util.Map;

public class AlibcLogin {

    public static final int CODE_NO_TAOBAO = -1;
    public static final String MSG_NO_TAOBAO = "未安装淘宝客户端";

    private static final AlibcLogin INSTANCE = new AlibcLogin();

    private AlibcLogin() {
    }

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return false;
    }

    /** Not logged in: an empty map (no "userId"). */
    public Map<String, String> getUserInfo() {
        return new HashMap<>();
    }

    public void showLogin(AlibcLoginCallback callback) {
        if (callback != null) {
            callback.onFailure(CODE_NO_TAOBAO, MSG_NO_TAOBAO);
        }
    }
}
