/*
 * Holds one process-wide map from string keys to Drawable objects. get and put both go through
 * getInstance, which creates the map on first use with a check repeated under a lock on the
 * instance. get returns null for unknown keys.
 */
package com.ralrinia.doumao.common;

import android.graphics.drawable.Drawable;

import androidx.collection.ArrayMap;

public class DrawableHelper {

    private static final DrawableHelper INSTANCE = new DrawableHelper();
    private ArrayMap<String, Drawable> drawableCache;

    public static DrawableHelper getInstance() {
        if (INSTANCE.drawableCache == null) {
            synchronized (INSTANCE) {
                if (INSTANCE.drawableCache == null) {
                    INSTANCE.drawableCache = new ArrayMap<>();
                }
            }
        }
        return INSTANCE;
    }

    public static Drawable get(String key) {
        if (DrawableHelper.getInstance().drawableCache.containsKey(key)) {
            return DrawableHelper.getInstance().drawableCache.get(key);
        } else {
            return null;
        }
    }

    public static void put(String key, Drawable value) {
        DrawableHelper.getInstance().drawableCache.put(key, value);
    }
}
