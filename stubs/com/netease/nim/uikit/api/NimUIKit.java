// Stand-in for the NetEase IM UIKit: login through the SDK stand-in and the logged-in account.
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

public class NimUIKit {
    private static Context context;
    private static String account;

    public static void init(Context ctx) {
        init(ctx, new UIKitOptions());
    }

    public static void init(Context ctx, UIKitOptions options) {
        context = ctx == null ? null : ctx.getApplicationContext();
        NimUIKitImpl.setOptions(options);
    }

    public static Context getContext() {
        return context;
    }

    /** The stand-in keeps everything in memory, so there is no cache to wait for. */
    public static boolean isInitComplete() {
        return true;
    }

    /** Logs in through AuthService; on success the account becomes the UIKit's account before the callback runs. */
    public static AbortableFuture<LoginInfo> login(LoginInfo info, final RequestCallback<LoginInfo> callback) {
        AbortableFuture<LoginInfo> future = NIMClient.getService(AuthService.class).login(info);
        future.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                account = param.getAccount();
                if (callback != null) callback.onSuccess(param);
            }

            @Override
            public void onFailed(int code) {
                if (callback != null) callback.onFailed(code);
            }

            @Override
            public void onException(Throwable exception) {
                if (callback != null) callback.onException(exception);
            }
        });
        return future;
    }

    /** The stand-in IM has no teams, so there is no team conversation to open; the call is only logged. */
    public static void startTeamSession(Context ctx, String teamId) {
        android.util.Log.w("NimUIKit", "no team sessions in the IM stand-in: " + teamId);
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String acc) {
        account = acc;
    }

    /** The UIKit keeps entered rooms for its own chat-room screens, which the stand-in has none of. */
    public static void enterChatRoomSuccess(EnterChatRoomResultData data, boolean independent) {
    }

    public static void exitedChatRoom(String roomId) {
    }
}
