/*
 * Turns a server login response into an IM login. parseLogin reads the app key, account, token and
 * registration flag from the JSON, reports new registrations, then hands off to login, which shows
 * a cancelable progress dialog and starts the IM login. The pending request is kept in a static
 * field so the dialog's cancel handler can abort it, and onLoginDone clears that field and
 * dismisses the dialog. On success, the notification settings, account, token and app key are
 * stored before the next screen is chosen and the calling activity is finished.
 */
package com.ralrinia.doumao.ui.helper;

import android.app.Activity;
import android.content.DialogInterface;

import com.baidu.mobads.action.BaiduAction;
import com.blankj.utilcode.util.StringUtils;
import com.fm.openinstall.OpenInstall;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.App;
import com.ralrinia.doumao.Config;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.im.ImCache;
import com.ralrinia.doumao.im.preference.Preferences;
import com.ralrinia.doumao.im.preference.UserPreferences;
import com.ralrinia.doumao.ui.ChangeAccountAct;
import com.ralrinia.doumao.ui.MainAct;
import com.ralrinia.doumao.ui.RecUserAct;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.calmedex.Event;
import org.calmedex.common.Info;
import org.calmedex.common.UMengUtils;
import org.calmedex.net.JSONUtils;

public class LoginHelper {
    /**
     * Holds the login in flight so the cancel handler can abort it, and is null when none is
     * pending; being static, a second login replaces the first one's handle.
     */
    private static AbortableFuture<LoginInfo> loginRequest;
    public static void parseLogin(final Activity ctx, JSONObject jsonObject) {
        String appKey = JSONUtils.getJStr(jsonObject, "appKey");
        final String account = JSONUtils.getJStr(jsonObject, "accId");
        final String token = JSONUtils.getJStr(jsonObject, "wyyToken");
        // Only the exact string "1" counts as a registration; any other value is treated as a
        // login to an existing account.
        final boolean isReg = JSONUtils.getJStr(jsonObject, "isReg").equals("1");
        if (isReg) {
            OpenInstall.reportRegister();
            BaiduAction.logAction("REGISTER");
        }
        login(ctx, appKey, account, token, isReg);
        Config.setLiveConfig("");
    }


    private static void login(final Activity ctx, final String appKey, final String account, final String token, boolean isReg) {

        // Nothing is shown or requested for a missing or destroyed activity, since the dialog and
        // the toasts need a live context.
        if (ctx == null || ctx.isDestroyed()) {
            return;
        }

        DialogMaker.showProgressDialog(ctx, null, StringUtils.getString(R.string.logining), true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancel only acts while a request is pending; once onLoginDone has nulled the
                // field, a late cancel does nothing.
                if (loginRequest != null) {
                    loginRequest.abort();
                    onLoginDone();
                }
            }
        }).setCanceledOnTouchOutside(false);

        loginRequest = NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                // The notification config and the credentials are stored before any screen change,
                // so the next activity starts with them in place.
                initNotificationConfig();

                UMengUtils.init(App.getContext(), Config.UMID);

                ImCache.setAccount(account);
                saveLoginInfo(account, token);

                Api.appKey = appKey;
                Info.putAppKey(appKey);
                onLoginDone();

                // Scans the tracked activities for an open MainAct. The main screen is started
                // only when none is found, and never here for a new registration, which goes to
                // RecUserAct instead.
                boolean mainInBack = false;
                if (App.getInstance() != null) {
                    for (int a = 0; a < App.getInstance().getActivitys().size(); a++) {
                        if (App.getInstance().getActivitys().get(a) instanceof MainAct) {
                            mainInBack = true;
                        }
                    }
                }
                if (!(mainInBack)) {
                    if(!isReg) MainAct.start(ctx);
                }

                EventBus.getDefault().post(new Event.Login(1));
                // ChangeAccountAct stays open; every other calling activity is finished after a
                // successful login.
                if (!(ctx instanceof ChangeAccountAct))
                    ctx.finish();

                if(isReg) RecUserAct.start();
            }

            @Override
            public void onFailed(int code) {
                onLoginDone();
                // Codes 302 and 404 show the fixed login-failed string; any other code is shown as
                // a raw number after the prefix, so code 500 appears as the prefix followed by
                // 500.
                if (code == 302 || code == 404) {
                    ToastHelper.showToast(ctx, R.string.login_failed);
                } else {
                    ToastHelper.showToast(ctx, "登录失败: " + code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                ToastHelper.showToast(ctx, R.string.login_exception);
                onLoginDone();
            }
        });
    }

    /**
     * Called from the success, failure and exception callbacks and from cancel, so each of these
     * paths dismisses the dialog and clears the request.
     */
    private static void onLoginDone() {
        loginRequest = null;
        DialogMaker.dismissProgressDialog();
    }

    /**
     * Applies the saved notification toggle, then the saved status-bar config; when none is saved
     * yet, the config from ImCache is used and persisted, so later logins read it from
     * preferences.
     */
    private static void initNotificationConfig() {

        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = ImCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }

        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }

    /**
     * Persists the account and token that parseLogin received.
     */
    private static void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

}
