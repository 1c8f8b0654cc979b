package com.ralrinia.doumao;

import com.blankj.utilcode.util.SPUtils;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.standin.ImServer;

import org.calmedex.common.Info;

import backend.Backend;

/** Test helper: fresh backend state, and a seeded user signed in as a finished login leaves the app. */
public final class Session {

    private static Object lastApp;

    /**
     * Fresh backend state and a fresh install: the app's statics that outlive one test (utilcode's cached
     * SharedPreferences, the cached appKey, the IM stand-in) are emptied, as a new process would have them.
     */
    public static Backend backend() {
        // an earlier test's requests still in flight must not answer into this one (each test has its own
        // application; a second call within one test keeps the test's own requests)
        if (org.robolectric.RuntimeEnvironment.getApplication() != lastApp) {
            lastApp = org.robolectric.RuntimeEnvironment.getApplication();
            org.calmedex.net.HttpUtils.cacaelAll();
            com.lzy.okgo.OkGo.getInstance().getDelivery().removeCallbacksAndMessages(null);   // and answers already handed over
        }
        Backend b = Backend.start();
        // the server address as a new process reads it, and as SplashAct hands it to the HTTP layer
        Api.HOST = b.host();
        org.calmedex.net.HttpUtils.setBaseUrl(Api.HOST);
        // utilcode's app and activity stack outlive a test: bind them to this test's application
        com.blankj.utilcode.util.Utils.init(org.robolectric.RuntimeEnvironment.getApplication());
        SPUtils.getInstance().clear();
        SPUtils.getInstance("im_preference").clear();
        com.ralrinia.doumao.im.ImCache.clear();
        // the default EventBus outlives a test: screens of earlier tests stay subscribed and would answer this
        // test's events (a login reloading an old community list); a new process starts with an empty bus
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Info.clear();
        Api.appKey = "";
        // external storage mounted, as on a phone: FileAccessor keeps its paths from its first use, and unmounted they
        // start with "null/" (downloads would land in the working folder instead of Robolectric's storage)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // ... and FileAccessor's folders there exist, as a phone's storage keeps them across runs (its paths name the
        // first test's storage, which Robolectric removes after that test)
        for (String dir : new String[]{org.calmedex.common.FileAccessor.IMESSAGE_FILE, org.calmedex.common.FileAccessor.VOD_FILE,
                org.calmedex.common.FileAccessor.IMESSAGE_IMAGE}) new java.io.File(dir).mkdirs();
        MsgAttachmentParser parser = ImServer.parser; // registered by App when this test's App was created
        ImServer.reset();
        ImServer.parser = parser;
        try {
            // PictureSelector ignores an open within 800 ms (real time) of the last one, an earlier test's too
            java.lang.reflect.Field last = com.luck.picture.lib.tools.DoubleUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
            b.reset();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return b;
    }

    public static String signIn(String userId) {
        try {
            String key = backend().issueKey(userId);
            Info.putAppKey(key);
            Api.appKey = key;
            return key;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
