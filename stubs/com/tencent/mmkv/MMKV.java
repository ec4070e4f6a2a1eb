// Stand-in for Tencent MMKV (native only, cannot load on a JVM): the same key-value calls, kept in SharedPreferences.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {

    private static Context sContext;
    private final SharedPreferences mPreferences;

    private MMKV(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public static String initialize(Context context) {
        sContext = context.getApplicationContext();
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    /**
     * Called before initialize, this throws NullPointerException, where MMKV throws
     * IllegalStateException.
     */
    public static MMKV mmkvWithID(String id) {
        return new MMKV(sContext.getSharedPreferences("mmkv_" + id, Context.MODE_PRIVATE));
    }

    /**
     * MMKV's encode returns a success boolean, but these overloads return nothing.
     */
    public void encode(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void encode(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public void encode(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public int decodeInt(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    public String decodeString(String key) {
        return mPreferences.getString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }
}
