// Stand-in for the hjq EasyHttp library (com.hjq.http): base of the request failures, with a readable message.
package com.hjq.http.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
