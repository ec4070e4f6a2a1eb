// Stand-in for hjq GsonFactory (com.hjq.gson.factory): the shared Gson and its parse-error hook.
package com.hjq.gson.factory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class GsonFactory {

    private static volatile Gson sGson;
    /**
     * This is stored but never called by this Gson, whereas the library's adapters report each
     * value that does not fit its field to it.
     */
    private static volatile JsonCallback sJsonCallback;

    private GsonFactory() {
    }

    public static Gson getSingletonGson() {
        if (sGson == null) {
            synchronized (GsonFactory.class) {
                if (sGson == null) {
                    // A Void payload (HttpData<Void>) is skipped whatever the server sends.
                    sGson = new GsonBuilder().registerTypeAdapter(Void.class, new TypeAdapter<Void>() {
                        @Override
                        public void write(JsonWriter out, Void value) throws IOException {
                            out.nullValue();
                        }

                        @Override
                        public Void read(JsonReader in) throws IOException {
                            in.skipValue();
                            return null;
                        }
                    }).create();
                }
            }
        }
        return sGson;
    }

    public static void setJsonCallback(JsonCallback callback) {
        sJsonCallback = callback;
    }

    public static JsonCallback getJsonCallback() {
        return sJsonCallback;
    }
}
