// Stand-in for the FaceUnity beauty SDK: the beauty settings (name -> 0..1). They are kept for the life of
// the process, so a later factory (next broadcast) reads back what was set.
package com.faceunity.nama.data;

import java.util.LinkedHashMap;
import java.util.Map;

public class FaceUnityDataFactory {
    private static final Map<String, Float> SETTINGS = new LinkedHashMap<>();

    static {
        SETTINGS.put("磨皮", 0.7f);
        SETTINGS.put("美白", 0.3f);
        SETTINGS.put("红润", 0.3f);
        SETTINGS.put("瘦脸", 0f);
        SETTINGS.put("大眼", 0.4f);
    }

    private final int index;
    private boolean bound;

    public FaceUnityDataFactory(int index) {
        this.index = index;
    }

    public void bindCurrentRenderer() {
        bound = true;
    }

    public String[] getBeautyNames() {
        synchronized (SETTINGS) {
            return SETTINGS.keySet().toArray(new String[0]);
        }
    }

    public float getBeauty(String name) {
        synchronized (SETTINGS) {
            Float v = SETTINGS.get(name);
            return v == null ? 0f : v;
        }
    }

    public void setBeauty(String name, float value) {
        synchronized (SETTINGS) {
            SETTINGS.put(name, Math.max(0f, Math.min(1f, value)));
        }
    }
}
