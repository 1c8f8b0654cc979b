package com.ralrinia.doumao.ui;

import android.view.View;

import com.ralrinia.doumao.Session;

import java.util.concurrent.Callable;

/** Names MallTest still calls; each is Session's own (MallTest is being changed elsewhere, then this goes). */
final class MineTests {

    static backend.Backend session(String userId) {
        return Session.signIn(userId);
    }

    static void until(Callable<Boolean> cond) {
        Session.until(cond);
    }

    static void untilToast(String want) {
        Session.untilToast(want);
    }

    static View find(View v, String label) {
        return Session.exact(v, label);
    }

    static void dialogClick(int id) {
        Session.dialogClick(id);
    }
}
