// Stand-in for the hjq EasyHttp library (com.hjq.http): carries the result type of a synchronous call.
package com.hjq.http.model;

public abstract class ResponseClass<T> {
}
