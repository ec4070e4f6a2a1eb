// Stand-in for the Qiniu Android SDK's StringMap (see com.qiniu.android.storage.UploadManager): the map
// JsonUtil wraps and reads back.
package com.qiniu.android.utils;

import java.util.Map;

public final class StringMap {
    private final Map<String, Object> map;

    public StringMap(Map<String, Object> map) {
        this.map = map;
    }

    public Map<String, Object> map() {
        return map;
    }
}
