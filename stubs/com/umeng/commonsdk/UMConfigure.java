// Stand-in for Umeng common SDK (analytics service not reachable): remembers the app key and init state only.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static String appKey;
    private static boolean initDone;

    public static void preInit(Context context, String appkey, String channel) {
        appKey = appkey;
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        appKey = appkey;
        initDone = true;
    }

    public static boolean getInitStatus() {
        return initDone;
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
