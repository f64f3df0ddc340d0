/*
 * Lazily created singleton over one private SharedPreferences file. getCacheData turns the stored
 * text back into objects with fastjson. ApplicationConfig.context must be set before the first
 * getInstance call; if it is null, the constructor throws a NullPointerException.
 */
package com.valvatia.multipointfurniture.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valvatia.multipointfurniture.base.ApplicationConfig;

/**
 * Keeps response data as JSON text in SharedPreferences, so it survives restarts.
 */
public class HttpDataCacheManager {
    private static HttpDataCacheManager instance;
    private SharedPreferences sp;

    private HttpDataCacheManager() {
        sp = ApplicationConfig.context.getSharedPreferences("http_data_cache", Context.MODE_PRIVATE);
    }

    public static HttpDataCacheManager getInstance() {
        if (instance == null) {
            // Rechecked inside the lock so two threads that both saw null still create only one
            // instance.
            synchronized (HttpDataCacheManager.class) {
                if (instance == null) {
                    instance = new HttpDataCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null when nothing is cached under key.
     */
    public <T> T getCacheData(String key, TypeReference<T> type) {
        String json = sp.getString(key, null);
        if (json == null) {
            return null;
        }
        // The TypeReference keeps the generic type, so a List<Foo> comes back as Foo objects
        // rather than untyped JSON maps.
        return JSON.parseObject(json, type);
    }

    public void setCachData(String json, String key) {
        // apply() updates the in-memory map at once and writes to disk in the background. Note the
        // argument order: json comes before key.
        sp.edit().putString(key, json).apply();
    }
}
