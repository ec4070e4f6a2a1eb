/*
 * getHost reads the system property on every call and falls back to
 * AppConfig.INSTANCE.getHostUrl() only when mym.server is unset.
 */
package com.raltevex.mym.http.model;

import com.hjq.http.config.IRequestServer;
import com.raltevex.mym.other.AppConfig;

/**
 * The server every request goes to: AppConfig's host, unless the system property mym.server names
 * another base URL (the local stand-in server in tests and local runs).
 */
public class RequestServer implements IRequestServer {

    @Override
    public String getHost() {
        return System.getProperty("mym.server", AppConfig.INSTANCE.getHostUrl());
    }
}
