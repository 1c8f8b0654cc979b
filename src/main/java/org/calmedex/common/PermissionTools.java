/*
 * Requests one runtime permission or group at a time and remembers denials in a static list. The
 * list is stored as JSON in the default SPUtils file and loaded when the singleton is first built.
 * It is updated whenever the user denies or goes to settings. A name found in it is reported as
 * denied without asking the system again, optionally with a dialog that sends the user to the
 * app's settings.
 */
package org.calmedex.common;

import android.content.DialogInterface;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.calmedex.Logs;
import org.calmedex.net.JSONUtils;

public class PermissionTools {
    private static final String SPDP = "sp_deniedPermission";

    /**
     * Static and shared by every instance; it stays null until the first constructor call loads
     * it.
     */
    private static List<String> deniedPermission;
    private static PermissionTools instance;

    public static PermissionTools getInstance() {
        if (instance == null) {
            instance = new PermissionTools();
        }
        return instance;
    }


    public PermissionTools() {

        if (deniedPermission == null) {
            // The "[]" default gives an empty list on first launch.
            deniedPermission = JSONUtils.getList(SPUtils.getInstance().getString(SPDP, "[]"),
                    new TypeToken<List<String>>() {
                    }.getType());
        }
        for (int i = 0; i < deniedPermission.size(); i++) {
            Logs.w("PermissionTools","p:"+deniedPermission.get(i));
        }
    }

    public static void request(boolean isShow, PermissionUtils.SimpleCallback callback, String permissions) {
        // When already granted, onGranted fires directly, even if the name is still in the denied
        // list.
        if (PermissionUtils.isGranted(permissions)) {
            if (callback != null) callback.onGranted();
        } else {
            // 确保已从本地加载被拒绝的权限列表
            getInstance();
            // Previously denied names skip the system prompt and the caller gets onDenied at once.
            if (deniedPermission.contains(permissions)) {
                if (callback != null) callback.onDenied();
                getInstance().showSys(isShow, permissions);
            } else {
                PermissionUtils.permission(permissions).callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        if (callback != null) callback.onGranted();
                    }

                    @Override
                    public void onDenied() {
                        // Added without a duplicate check, then the whole list is saved back as
                        // JSON.
                        getInstance().deniedPermission.add(permissions);
                        SPUtils.getInstance().put(SPDP, JSONUtils.GSON().toJson(getInstance().deniedPermission));
                        if (callback != null) callback.onDenied();
                    }
                }).request();
            }
        }
    }


    private void showSys(boolean isShow, String permissions) {
        // With isShow false the denial is only reported, and no dialog appears.
        if (!isShow) {
            return;
        }

        // Anchors the dialog to the current top Activity from ActivityUtils.
        new androidx.appcompat.app.AlertDialog.Builder(ActivityUtils.getTopActivity())
                .setTitle("提示")
                .setMessage(String.format("您已拒绝%s，功能不可用，是否前往设置中开启？", getInstance().getPerName(permissions)))
                .setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removing the name before opening settings means the next request asks
                        // the system again.
                        getInstance().deniedPermission.remove(permissions);
                        SPUtils.getInstance().put(SPDP, JSONUtils.GSON().toJson(getInstance().deniedPermission));
                        PermissionUtils.launchAppDetailsSettings();
                    }
                })
                .show();
    }

    private String getPerName(String permission) {
        String text = "相关权限";
        // Only the camera, microphone and storage group names get labels; any other value keeps
        // "相关权限".
        switch (permission) {
            case "android.permission-group.CAMERA":
               text = "“相机权限”";
               break;

            case "android.permission-group.MICROPHONE":
               text = "“麦克风权限”";
               break;
            case "android.permission-group.STORAGE":
               text = "“存储权限”";
               break;
        }
        return text;
    }
}
