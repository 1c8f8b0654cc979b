package com.ralrinia.doumao.im.preference;

import com.blankj.utilcode.util.SPUtils;

/**
 * The NIM account and token of the last login, kept so the app can log in again on its own.
 * Saving "" clears them.
 */
public class Preferences {

    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    private static SPUtils sp() {
        return SPUtils.getInstance("im_preference");
    }

    public static void saveUserAccount(String account) {
        sp().put(KEY_USER_ACCOUNT, account);
    }

    public static String getUserAccount() {
        return sp().getString(KEY_USER_ACCOUNT);
    }

    public static void saveUserToken(String token) {
        sp().put(KEY_USER_TOKEN, token);
    }

    public static String getUserToken() {
        return sp().getString(KEY_USER_TOKEN);
    }
}
