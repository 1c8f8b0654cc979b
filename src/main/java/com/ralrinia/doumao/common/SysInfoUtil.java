package com.ralrinia.doumao.common;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Task state checks.
 */
public class SysInfoUtil {

    /**
     * True when the launching activity was started on top of a task of this app that already holds
     * other activities (the app was running and is brought back).
     */
    public static boolean stackResumed(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ActivityManager.RunningTaskInfo task = tasks.get(0);
        ComponentName base = task.baseActivity;
        return task.numActivities > 1 && base != null
                && context.getPackageName().equals(base.getPackageName())
                && !context.getClass().getName().equals(base.getClassName());
    }
}
