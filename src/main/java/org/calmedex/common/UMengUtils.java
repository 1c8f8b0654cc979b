/*
 * Static wrappers around the UMConfigure and MobclickAgent analytics SDK. preInit and then init
 * set up the SDK. The reportError overloads forward custom error reports. The page and
 * resume/pause methods forward lifecycle events for usage statistics.
 */
package org.calmedex.common;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * 友盟
 *
 */

public class UMengUtils {

    /**
     * 初始化
     */
    public static void preInit(Context context, String appKey) {
        // The third argument is the channel, passed here as an empty string.
        UMConfigure.preInit(context, appKey, "");
    }

    public static void init(Context context, String appKey) {
        // Returns early when the SDK reports it is already initialized, so repeated calls do not
        // configure it twice.
        if (UMConfigure.getInitStatus()) return;
        // Arguments are context, app key, empty channel, phone device type and an empty push
        // secret.
        UMConfigure.init(
                context,
                appKey,
                "",
                UMConfigure.DEVICE_TYPE_PHONE,
                "");
        // Turns off SDK logging, lets the SDK capture uncaught exceptions, and records pages
        // automatically.
        UMConfigure.setLogEnabled(false);
        MobclickAgent.setCatchUncaughtExceptions(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * 自定义错误收集
     */
    public static void reportError(Context context, String content) {
        MobclickAgent.reportError(context, content);
    }

    public static void reportError(Context context, Throwable e) {
        MobclickAgent.reportError(context, e);
    }

    /**
     * 页面统计
     */
    public static void onPageStart(String activityName) {
        MobclickAgent.onPageStart(activityName);
    }


    public static void onPageEnd(String activityName) {
        MobclickAgent.onPageEnd(activityName);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
