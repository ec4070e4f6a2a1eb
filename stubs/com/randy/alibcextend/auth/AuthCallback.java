// Stand-in for alibcextend (Taobao TOP authorisation): the authorisation result callback.
package com.randy.alibcextend.auth;

public interface AuthCallback {
    void onSuccess(String accessToken, String expireTime);

    void onError(String code, String msg);
}
