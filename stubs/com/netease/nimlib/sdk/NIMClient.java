// Stand-in for the NetEase IM SDK (NIM): entry point; services work on the in-memory state of com.netease.nimlib.standin.ImServer.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.standin.ImServer;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    /** A LoginInfo with an account logs that account in at once (auto-login). */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        if (options != null && options.statusBarNotificationConfig != null)
            ImServer.notificationConfig = options.statusBarNotificationConfig;
        if (info != null && info.getAccount() != null && !info.getAccount().isEmpty())
            ImServer.login(info.getAccount());
    }

    /** One instance per service class (AuthService, MsgService, ChatRoomService, ... are classes here). */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = SERVICES.get(clazz);
        if (service == null) {
            try {
                service = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no IM service " + clazz.getName(), e);
            }
            SERVICES.put(clazz, service);
        }
        return (T) service;
    }

    public static StatusCode getStatus() {
        return ImServer.status;
    }

    public static void toggleNotification(boolean on) {
        ImServer.notificationOn = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        ImServer.notificationConfig = config;
    }
}
