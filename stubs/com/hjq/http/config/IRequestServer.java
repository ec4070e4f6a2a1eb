// Stand-in for the hjq EasyHttp library (com.hjq.http): the server every request goes to.
package com.hjq.http.config;

public interface IRequestServer {

    /** Base URL, e.g. "http://127.0.0.1:18080/". */
    String getHost();
}
