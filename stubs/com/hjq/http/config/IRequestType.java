// Stand-in for the hjq EasyHttp library (com.hjq.http): how a request's body is encoded.
package com.hjq.http.config;

import com.hjq.http.model.BodyType;

public interface IRequestType {

    BodyType getType();
}
