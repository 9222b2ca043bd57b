package com.renratro.tbs.docs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The original names of downloaded documents, by the hash of their URL.
 */
public class FileNameCache {
    private static FileNameCache instance;
    private final SharedPreferences sp;

    private FileNameCache(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("red_file_names", Context.MODE_PRIVATE);
    }

    public static synchronized FileNameCache getInstance(Context context) {
        if (instance == null) {
            instance = new FileNameCache(context);
        }
        return instance;
    }

    /** "" when the name is unknown. */
    public String get(String key) {
        return sp.getString(key, "");
    }

    public void put(String key, String fileName) {
        sp.edit().putString(key, fileName).apply();
    }
}
