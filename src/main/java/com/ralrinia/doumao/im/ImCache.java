package com.ralrinia.doumao.im;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.ralrinia.doumao.im.preference.UserPreferences;

/**
 * In-memory state of the IM login: the NIM account set after a login succeeds, and whether
 * SplashAct is in the middle of starting the main screen. Nothing here is stored; clear() drops it
 * on logout.
 */
public class ImCache {

    private static String account;
    private static boolean mainTaskLaunching;

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        ImCache.account = account;
    }

    public static void setMainTaskLaunching(boolean launching) {
        mainTaskLaunching = launching;
    }

    public static void clear() {
        account = null;
    }

    /**
     * The status-bar config used when none is stored yet: ring and vibrate as the user set them.
     */
    public static StatusBarNotificationConfig getNotificationConfig() {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.ring = UserPreferences.getRingToggle();
        config.vibrate = UserPreferences.getVibrateToggle();
        return config;
    }
}
