// Stand-in for the hjq EasyHttp library (com.hjq.http): the server could not be reached.
package com.hjq.http.exception;

public class NetworkException extends HttpException {

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
