// Stand-in for hjq GsonFactory (com.hjq.gson.factory): told when a JSON value does not fit its field's type.
package com.hjq.gson.factory;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonToken;

public interface JsonCallback {

    void onTypeException(TypeToken<?> typeToken, String fieldName, JsonToken jsonToken);
}
