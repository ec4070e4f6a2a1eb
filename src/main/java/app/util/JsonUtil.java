/*
 * Converts between JSON and Qiniu StringMap or typed objects using Gson, with a new Gson instance
 * built on each call. A separate serializer that keeps null fields is provided for callers that
 * need them in the output.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.utils.StringMap;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Json 工具
 */
public final class JsonUtil {

    private JsonUtil() {
        // do nothing
    }

    public static StringMap fromJsonToStringMap(String json) {
        // The anonymous TypeToken subclass keeps the generic Map<String, Object> type, which Gson
        // needs because of erasure; numbers in such maps are parsed as Double.
        Type type = new TypeToken<Map<String, Object>>() {
        }.getType();
        Gson gson = new Gson();
        Map<String, Object> map = gson.fromJson(json, type);
        return new StringMap(map);
    }

    public static <T> T fromJson(String jsonList, Class<T> clz) {
        Gson gson = new Gson();
        return gson.fromJson(jsonList, clz);
    }

    public static String toJson(StringMap map) {
        Gson gson = new Gson();
        // Only the map returned by map.map() is serialized, not the StringMap wrapper.
        return gson.toJson(map.map());
    }

    /**
     * 将传入的对象变成 Json，保留 null 字段
     */
    public static String toJsonWithNulls(Object object) {
        // serializeNulls writes fields holding null as JSON null instead of leaving them out.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return gson.toJson(object);
    }

}
