// Stand-in for the hjq EasyHttp library (com.hjq.http): the login token was refused or has expired.
package com.hjq.http.exception;

public class TokenException extends ResultException {

    public TokenException(String message, Object data) {
        super(message, data);
    }
}
