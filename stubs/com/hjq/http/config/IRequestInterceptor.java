// Stand-in for the hjq EasyHttp library (com.hjq.http): last look at a request's params and headers.
package com.hjq.http.config;

import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;

public interface IRequestInterceptor {

    void interceptArguments(IRequestApi api, HttpParams params, HttpHeaders headers);
}
