// Stand-in for the hjq EasyHttp library (com.hjq.http): the path of one request.
package com.hjq.http.config;

public interface IRequestApi {

    /** Path appended to the server host, e.g. "/app/getUserBaseInfo". */
    String getApi();
}
