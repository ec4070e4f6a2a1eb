// Stand-in for the hjq EasyHttp library (com.hjq.http): request body encodings.
package com.hjq.http.model;

public enum BodyType {
    FORM,
    JSON
}
