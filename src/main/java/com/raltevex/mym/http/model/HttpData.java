/*
 * Carries the parsed reply as three fields plus two checks. getMsg and getBody return the same
 * values as getMessage and getData, and the checks compare code with 200 and 401.
 */
package com.raltevex.mym.http.model;

/**
 * The reply envelope of every request: {"code": Int, "message": String, "data": T}. Code 200 is success;
 * RequestHandler turns any other code into a failure carrying the message.
 */
public class HttpData<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** The same text as getMessage(). */
    public String getMsg() {
        return message;
    }

    public T getData() {
        return data;
    }

    /** The same payload as getData(). */
    public T getBody() {
        return data;
    }

    public boolean isRequestSucceed() {
        return code == 200;
    }

    /** Whether the login token was refused or has expired. */
    public boolean isTokenFailure() {
        // A 401 also fails isRequestSucceed, so callers must test this first to tell a token
        // failure from other errors.
        return code == 401;
    }
}
