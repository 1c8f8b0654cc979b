package com.ralrinia.doumao;

import org.calmedex.common.Info;

import backend.Backend;

/** Test helper: fresh backend state, and a seeded user signed in as a finished login leaves the app. */
public final class Session {

    public static Backend backend() {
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
