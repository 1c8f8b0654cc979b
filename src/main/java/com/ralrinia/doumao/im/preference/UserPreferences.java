package com.ralrinia.doumao.im.preference;

import com.blankj.utilcode.util.SPUtils;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

import org.calmedex.net.JSONUtils;

/**
 * The push settings of PushSetAct. Every toggle is on until the user turns it off. The NIM
 * status-bar config is stored as JSON and is null until first saved.
 */
public class UserPreferences {

    private static final String KEY_NOTIFICATION = "notification_toggle";
    private static final String KEY_RING = "ring_toggle";
    private static final String KEY_VIBRATE = "vibrate_toggle";
    private static final String KEY_ANCHOR_MSG = "anchor_msg_toggle";
    private static final String KEY_JG_MSG = "jg_msg_toggle";
    private static final String KEY_STATUS_CONFIG = "status_config";

    private static SPUtils sp() {
        return SPUtils.getInstance("im_user_preference");
    }

    public static boolean getNotificationToggle() {
        return sp().getBoolean(KEY_NOTIFICATION, true);
    }

    public static void setNotificationToggle(boolean on) {
        sp().put(KEY_NOTIFICATION, on);
    }

    public static boolean getRingToggle() {
        return sp().getBoolean(KEY_RING, true);
    }

    public static void setRingToggle(boolean on) {
        sp().put(KEY_RING, on);
    }

    public static boolean getVibrateToggle() {
        return sp().getBoolean(KEY_VIBRATE, true);
    }

    public static void setVibrateToggle(boolean on) {
        sp().put(KEY_VIBRATE, on);
    }

    public static boolean getAnchorMsgToggle() {
        return sp().getBoolean(KEY_ANCHOR_MSG, true);
    }

    public static void setAnchorMsgToggle(boolean on) {
        sp().put(KEY_ANCHOR_MSG, on);
    }

    public static boolean getJGMsgToggle() {
        return sp().getBoolean(KEY_JG_MSG, true);
    }

    public static void setJGMsgToggle(boolean on) {
        sp().put(KEY_JG_MSG, on);
    }

    public static StatusBarNotificationConfig getStatusConfig() {
        String json = sp().getString(KEY_STATUS_CONFIG, null);
        return json == null ? null : JSONUtils.getClass(json, StatusBarNotificationConfig.class);
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        sp().put(KEY_STATUS_CONFIG, JSONUtils.GSON().toJson(config));
    }
}
