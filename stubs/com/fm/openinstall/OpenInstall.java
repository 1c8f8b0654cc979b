// Stand-in for OpenInstall (install attribution service, not reachable). getInstall answers with no attribution
// (channel "", data ""). getWakeUp answers only for an intent that carries a link: channel = its "channelCode"
// query parameter ("" if absent), data = the other query parameters as a JSON object. Main-thread callbacks.
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenInstall {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static int registrations;

    public static void init(Context context) {
    }

    public static void getInstall(final AppInstallAdapter adapter) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) adapter.onInstall(new AppData("", ""));
            }
        });
    }

    public static void getWakeUp(Intent intent, final AppWakeUpAdapter adapter) {
        final Uri uri = intent == null ? null : intent.getData();
        if (adapter == null || uri == null || uri.isOpaque()) return;
        String channel = uri.getQueryParameter("channelCode");
        JSONObject data = new JSONObject();
        try {
            for (String name : uri.getQueryParameterNames()) {
                if (!"channelCode".equals(name)) data.put(name, uri.getQueryParameter(name));
            }
        } catch (JSONException ignored) {
        }
        final AppData appData = new AppData(channel == null ? "" : channel, data.toString());
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                adapter.onWakeUp(appData);
            }
        });
    }

    public static void reportRegister() {
        registrations++;
    }
}
