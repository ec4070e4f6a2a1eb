// Stand-in for the hjq EasyHttp library (com.hjq.http): the body/query parameters of a request.
package com.hjq.http.model;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HttpParams {

    private final LinkedHashMap<String, Object> mParams = new LinkedHashMap<>();

    public void put(String key, Object value) {
        if (key != null && value != null) {
            mParams.put(key, value);
        }
    }

    public void remove(String key) {
        mParams.remove(key);
    }

    public Object get(String key) {
        return mParams.get(key);
    }

    public Map<String, Object> getParams() {
        return mParams;
    }
}
