/*
 * Wraps one private SharedPreferences file named by the caller. Writes use apply, so they return
 * before reaching disk.
 */
package com.brameza.synjonessportsbracelet.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The bracelet app's preferences.
 */
public class SPUtils {
    private final SharedPreferences sp;

    public SPUtils(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A missing key gives null.
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }
}
