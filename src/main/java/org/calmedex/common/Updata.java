/*
 * Asks the server for the latest app version, keeps a downloaded sensitive-word list in step with
 * it, and drives the update flow. check first requests the storage permission group and then
 * fetches the version endpoint whatever the outcome. setData syncs the word list, stores flags in
 * SPUtils and shows the update prompt. updataApp downloads the APK into FileAccessor.IMESSAGE_FILE
 * and passes it to checkOreo, which handles the unknown-sources permission before installing. The
 * static version and currentSize are shared across calls, and the SPUtils keys sensitiveVersion,
 * isHui and updataVersion persist between runs.
 */
package org.calmedex.common;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.calmedex.net.CallBack;
import org.calmedex.net.HttpUtils;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

public class Updata {

    /**
     * Highest byte count reported so far by the running APK download. It is reset in onStart and
     * keeps the progress bar from moving backwards. Being static, it is shared by every download.
     */
    private static long currentSize;
    /**
     * Latest Android version code from the server, set in setData. install() builds the APK file
     * name from it.
     */
    public static int version;
    /**
     * Request code used when opening the unknown-sources settings screen from checkOreo.
     */
    public static final int requestCode = 1000;

    /**
     * isToast marks a user-started check: it shows the up-to-date toast and bypasses the
     * skipped-version check. isBackDown lets optional updates download without the progress
     * dialog.
     */
    public static void check(final Activity ctx, final boolean isToast, final boolean isBackDown) {
        requestPermission(ctx, isToast, isBackDown);
    }

    private static void requestPermission(final Activity ctx, final boolean isToast, final boolean isBackDown) {
        // Both callbacks continue with getData, so refusing storage permission does not stop the
        // version check.
        PermissionTools.request(isToast, new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                getData(ctx, isToast, isBackDown);
            }

            @Override
            public void onDenied() {
                getData(ctx, isToast, isBackDown);
            }

        }, Manifest.permission_group.STORAGE);
    }

    private static void getData(final Activity ctx, final boolean isToast, final boolean isBackDown) {

        // On success, the "version" object inside the response data is handed to setData.
        HttpUtils.get(new RequestCall("api1_0_0/Index/version", 0), new CallBack() {

            @Override
            public void onResponseSuccess(RequestCall call) {
                JSONObject jJson = JSONUtils.getJJson((JSONObject) call.getData(), "version");
                setData(ctx, jJson, isToast, isBackDown);
            }

        });
    }


    /**
     * Keeps sensitive<version>.txt in FileAccessor.IMESSAGE_FILE matched to the server version,
     * remembering the loaded version under sensitiveVersion. If the server gives no URL, nothing
     * happens.
     */
    private static void setSensitive(JSONObject object) {
        String version = JSONUtils.getJStr(object, "wyyImJinVersion");
        String url = JSONUtils.getJStr(object, "wyyImJinUrl");

        if (StringUtils.isEmpty(url)) return;
        String currentVersion = SPUtils.getInstance().getString("sensitiveVersion", "");

        // When the version changed, the file of the stored version is deleted and the new one is
        // downloaded. Example: stored 3, server 4 deletes sensitive3.txt and fetches
        // sensitive4.txt.
        if (!currentVersion.equals(version)) {
            File file = new File(FileAccessor.IMESSAGE_FILE, String.format("sensitive%s.txt", currentVersion));
            file.delete();
            downSensitive(version, url);
        } else {
            // When the version is unchanged, the local file is reused if it is present; otherwise
            // it is downloaded again.
            File file = new File(FileAccessor.IMESSAGE_FILE, String.format("sensitive%s.txt", version));
            if (!file.exists()) {
                downSensitive(version, url);
            } else {
                try {
                    // Loads the words from the file as UTF-8 into SensitiveWordUtil.
                    SensitiveWordUtil.init(new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void downSensitive(final String sensitiveVersion, String url) {

        // The version is saved only in onSuccess. A failed download therefore leaves the old
        // stored version, and the next check sees a mismatch and retries.
        OkGo.get(url).execute(new FileCallback(FileAccessor.IMESSAGE_FILE, String.format("sensitive%s.txt", sensitiveVersion)) {
            @Override
            public void onSuccess(Response<File> response) {
                SPUtils.getInstance().put("sensitiveVersion", sensitiveVersion);
                try {
                    SensitiveWordUtil.init(new BufferedReader(new InputStreamReader(new FileInputStream(response.body()), StandardCharsets.UTF_8)));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Runs on every successful version response. The sensitive list and isHui are updated before
     * any early return below.
     */
    private static void setData(final Activity ctx, JSONObject object, final boolean isToast, final boolean isBackDown) {

        setSensitive(object);

        version = JSONUtils.getJNum(object, "androidVersion");

        SPUtils.getInstance().put("isHui", JSONUtils.getJNum(object, "isHui").intValue());

        // Automatic checks (isToast false) stop here when the server version equals the one the
        // user last cancelled. Example: the user cancelled 12 and the server still reports 12, so
        // no dialog appears; once the server reports 13, the prompt shows again.
        if (!isToast && version == SPUtils.getInstance().getInt("updataVersion")) return;

        // Prompts when the server version code is above the installed one. Otherwise a
        // user-started check gets the up-to-date toast.
        if (version > AppUtils.getAppVersionCode()) {
            final String url = JSONUtils.getJStr(object, "androidApkUrl");

            // androidQiangGeng equal to "1" marks a forced update. The dialog then ignores back
            // and outside touches, and the single button gets the update listener only in that
            // case.
            final boolean isNeedUpdata = JSONUtils.getJStr(object, "androidQiangGeng").equals("1");

            AlertDialog.Builder builder = new AlertDialog.Builder(ctx)
                    .setTitle("更新提示")
                    .setMessage(JSONUtils.getJStr(object, "androidUpdataContent"))
                    .setSingleButton("立即更新", isNeedUpdata ? new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            updataApp(ctx, url, version, isNeedUpdata, isBackDown);
                        }
                    } : null)

                    .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            updataApp(ctx, url, version, isNeedUpdata, isBackDown);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Saving this version makes automatic checks skip it until the server
                            // publishes a newer one.
                            SPUtils.getInstance().put("updataVersion", version);
                        }
                    })
                    .setCancelable(!isNeedUpdata)
                    .setCanceledOnTouchOutside(!isNeedUpdata);
            builder.show();

        } else if (isToast) {
            ToastUtils.showShort("您已是最新版本！");
        }
    }




    /**
     * Downloads the APK for the given version and hands it to checkOreo. An optional update with
     * isBackDown shows a toast instead of the progress dialog; in every other case the dialog is
     * shown and tracks progress.
     */
    public static void updataApp(final Activity activity, String url, int version, final boolean isNeedUpdata, final boolean isBackDown) {
        final UpdataDialog.Builder builder = new UpdataDialog.Builder(activity)
                .setTitle("更新中")
                .setMessage("软件下载中，请稍后...");

        if (!isNeedUpdata && isBackDown) {
            ToastUtils.showShort("软件开始后台下载！");
        } else {
            builder.show();
        }


        // A completed earlier download, doumao<version>.apk, is installed directly without using
        // the network.
        File file = new File(FileAccessor.IMESSAGE_FILE, String.format("/doumao%d.apk", version));
        if (file.exists()) {
            if (builder.isShowing()) builder.dismiss();
            checkOreo(activity, file);
            return;
        }

        ((GetRequest) OkGo.get(url).tag(activity)).execute(new FileCallback(FileAccessor.IMESSAGE_FILE, String.format("doumao%d", version)) {
            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
                // Resets the shared high-water mark for this download's progress.
                currentSize = 0;
            }

            @Override
            public void onSuccess(Response<File> response) {
                builder.dismiss();

                // The body file is renamed to .apk. If the renamed file is not found, the original
                // body file is installed instead. checkOreo receives the current top activity
                // rather than the one that started the download.
                if (response.body() != null && response.body().exists()) {
                    FileAccessor.renameTo(FileAccessor.IMESSAGE_FILE, String.format("/doumao%d", version), String.format("/doumao%d.apk", version));
                    File file = new File(FileAccessor.IMESSAGE_FILE, String.format("/doumao%d.apk", version));
                    if (file.exists()) checkOreo(ActivityUtils.getTopActivity(), file);
                    else checkOreo(ActivityUtils.getTopActivity(), response.body());
                } else {
                    error();
                }
            }

            @Override
            public void downloadProgress(Progress p) {
                if (builder.isShowing()) {
                    // Progress moves only when more bytes have arrived than before. Percent is
                    // currentSize*100/totalSize, so 3,500,000 of 7,000,000 bytes gives 50. Nothing
                    // updates while the dialog is hidden, as in background downloads.
                    if (p.status == Progress.LOADING && p.currentSize > currentSize) {
                        currentSize = p.currentSize;
                        builder.setProgress((int) (currentSize * 100 / p.totalSize));
                    } else if (p.status == Progress.FINISH) {
                        builder.setTitle("下载完成").setMessage("开始更新软件");
                    }
                }
            }

            // Shows the failure message. For an optional update whose dialog is not showing, a new
            // dialog is opened on the top activity; a forced update reuses the original builder.
            private void error() {
                UpdataDialog.Builder builder1 = builder;
                if (!isNeedUpdata) {
                    if (!builder1.isShowing()) {
                        builder1 = new UpdataDialog.Builder(ActivityUtils.getTopActivity());
                        builder1.show();
                    }
                }
                builder1.setTitle("更新失败").setMessage("更新错误，请稍后重试").setQuitBottom("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }

            @Override
            public void onError(Response<File> response) {
                error();
            }
        });
    }


    /**
     * Installs the APK named from the last version read in setData. version is 0 until a check has
     * succeeded, which gives doumao0.apk.
     */
    public static void install() {
        File file = new File(FileAccessor.IMESSAGE_FILE, String.format("/doumao%d.apk", version));
        checkOreo(ActivityUtils.getTopActivity(), file);
    }

    /**
     * From API 26 on, installing needs the unknown-sources permission. If the app cannot request
     * installs, it asks through RxPermissions and installs when granted; otherwise it offers to
     * open the unknown-sources settings page for this package. Below API 26 it installs directly.
     */
    public static void checkOreo(final Activity act, final File path) {
        if (Build.VERSION.SDK_INT >= 26) {//8.0
            if (!act.getPackageManager().canRequestPackageInstalls()) {
                //无安装未知来源权限
                RxPermissions rxPermissions = new RxPermissions(act);
                rxPermissions.request(Manifest.permission.REQUEST_INSTALL_PACKAGES)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) AppUtils.installApp(path);
                                else {
                                    new AlertDialog.Builder(act)
                                            .setTitle("提示")
                                            .setMessage("安装更新需要打开未知来源，是否打开？")
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + act.getPackageName()));
                                                    // The settings screen is started from the current
                                                    // top activity, and its result returns there under
                                                    // requestCode.
                                                    ActivityUtils.getTopActivity().startActivityForResult(intent, requestCode);
                                                }
                                            })
                                            .show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {
                            }
                        });

            } else {//有安装未知来源权限
                AppUtils.installApp(path);
            }
        } else {
            AppUtils.installApp(path);
        }
    }

}
