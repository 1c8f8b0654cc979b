// Stand-in for Umeng share SDK. Sharing reports success. QQ/WeChat sign-in (getPlatformInfo) answers with the
// account named by the system properties umeng.account.uid, umeng.account.name, umeng.account.avatar
// (umeng.account.unionid, default = uid): map keys uid, openid, unionid, name, iconurl. When uid is unset no
// account is signed in and the listener gets onError. Callbacks arrive on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI instance;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public void doShare(Activity activity, ShareAction action, UMShareListener listener) {
        action.setCallback(listener).share();
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final String uid = System.getProperty("umeng.account.uid", "");
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onStart(platform);
                if (uid.isEmpty()) {
                    listener.onError(platform, 2, new Throwable("没有已登录的" + platform + "账号"));
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("uid", uid);
                map.put("openid", uid);
                map.put("unionid", System.getProperty("umeng.account.unionid", uid));
                map.put("name", System.getProperty("umeng.account.name", ""));
                map.put("iconurl", System.getProperty("umeng.account.avatar", ""));
                listener.onComplete(platform, 2, map);
            }
        });
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, 1, new HashMap<String, String>());
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
