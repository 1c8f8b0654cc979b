/*
 * Checks through JPush whether the app may post notifications and, if not, asks the user with a
 * dialog that can open the app's notification settings. A "canpush" flag in the default MMKV store
 * remembers a refusal.
 */
package com.ralrinia.doumao.common;

import android.content.Context;
import android.content.DialogInterface;

import cn.jpush.android.api.JPushInterface;

import com.tencent.mmkv.MMKV;
import com.ralrinia.doumao.ui.PushSetAct;

import org.calmedex.Logs;
import org.calmedex.common.AlertDialog;

public class NotificationUtil {
    public static boolean isNotificationEnabled(Context context){
        int jPushResCode=  JPushInterface.isNotificationEnabled(context);
        Logs.i("JIGUANG","isNotificationEnabled:"+jPushResCode);
        // JPush reports 0 for disabled; any other code is treated as enabled.
        return jPushResCode != 0;
    }

    public static void checkNotificationEnable(Context context){

        // Prompts when notifications are off and either the user has never pressed cancel or the
        // caller is PushSetAct, where the prompt shows even after a refusal.
        if(!isNotificationEnabled(context)&&(!MMKV.defaultMMKV().decodeBool("canpush",false) || context instanceof PushSetAct)) {//去打开通知
            Logs.i("JIGUANG","checkNotificationEnable");
            new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage("检测到您还没有打开通知是否去打开")
                    .setPositiveButton("去打开", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            toSetting(context);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Nothing here sets the flag back to false, so after one cancel only
                            // PushSetAct prompts again.
                            MMKV.defaultMMKV().encode("canpush",true);
                        }
                    })
                    .show();
        }
    }

    private static void toSetting(Context context) {
        JPushInterface.goToAppNotificationSettings(context);
    }

}
