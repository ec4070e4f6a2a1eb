// Stand-in for the hjq EasyHttp library (com.hjq.http): the server answered with a failure code.
package com.hjq.http.exception;

public class ResultException extends HttpException {

    private final Object mHttpData;

    public ResultException(String message, Object data) {
        super(message);
        mHttpData = data;
    }
}
