// Stand-in for the hjq EasyHttp library (com.hjq.http): global client, server, handler, interceptor, headers.
package com.hjq.http;

import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;

import okhttp3.OkHttpClient;

/**
 * with builds a config whose setters chain; into installs it as the shared instance, but throws
 * unless a server and handler are set, and getInstance throws until into has run. Negative retry
 * counts become 0 in this stub.
 */
public final class EasyConfig {

    private static volatile EasyConfig sConfig;

    private final OkHttpClient mClient;
    private IRequestServer mServer;
    private IRequestHandler mHandler;
    private IRequestInterceptor mInterceptor;
    private int mRetryCount;
    private boolean mLogEnabled = true;
    private final HttpParams mParams = new HttpParams();
    private final HttpHeaders mHeaders = new HttpHeaders();

    private EasyConfig(OkHttpClient client) {
        mClient = client;
    }

    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    public static EasyConfig getInstance() {
        if (sConfig == null) {
            throw new IllegalStateException("EasyConfig has not been installed: call EasyConfig.with(..).into() first");
        }
        return sConfig;
    }

    public EasyConfig setServer(IRequestServer server) {
        mServer = server;
        return this;
    }

    public EasyConfig setHandler(IRequestHandler handler) {
        mHandler = handler;
        return this;
    }

    public EasyConfig setInterceptor(IRequestInterceptor interceptor) {
        mInterceptor = interceptor;
        return this;
    }

    public EasyConfig setRetryCount(int count) {
        mRetryCount = Math.max(count, 0);
        return this;
    }

    public EasyConfig setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
        return this;
    }

    public EasyConfig addHeader(String key, String value) {
        mHeaders.put(key, value);
        return this;
    }

    public void into() {
        if (mServer == null || mHandler == null) {
            throw new IllegalArgumentException("EasyConfig needs a server and a handler");
        }
        sConfig = this;
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    public IRequestServer getServer() {
        return mServer;
    }

    public IRequestHandler getHandler() {
        return mHandler;
    }

    public IRequestInterceptor getInterceptor() {
        return mInterceptor;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public boolean isLogEnabled() {
        return mLogEnabled;
    }

    public HttpParams getParams() {
        return mParams;
    }

    public HttpHeaders getHeaders() {
        return mHeaders;
    }
}
