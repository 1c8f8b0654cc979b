package com.ralrinia.doumao;

import com.blankj.utilcode.util.SPUtils;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.standin.ImServer;

import org.calmedex.common.Info;

import backend.Backend;

/** Test helper: fresh backend state, and a seeded user signed in as a finished login leaves the app. */
public final class Session {

    /**
     * Fresh backend state and a fresh install: the app's statics that outlive one test (utilcode's cached
     * SharedPreferences, the cached appKey, the IM stand-in) are emptied, as a new process would have them.
     */
    public static Backend backend() {
        SPUtils.getInstance().clear();
        Info.appKey = null;
        Api.appKey = "";
        MsgAttachmentParser parser = ImServer.parser; // registered by App when this test's App was created
        ImServer.reset();
        ImServer.parser = parser;
        Backend b = Backend.start();
        try {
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
