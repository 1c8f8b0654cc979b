/*
 * End-to-end test that a password login survives a simulated process restart and that an IM
 * kick-out ends the session. It logs in through LoginActivity and LoginPsdAct, clears the
 * in-memory keys and IM state, and reruns App.onCreate. It then passes through SplashAct to
 * MainAct and expects the same app key and a new IM login. Finally it kicks the IM account out and
 * checks the return to LoginActivity with its notice dialog.
 */
package com.ralrinia.doumao.ui;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.netease.nimlib.standin.ImServer;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.App;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.Session;
import com.ralrinia.doumao.im.ImCache;

import org.calmedex.common.Info;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 11: a login survives a restart (SplashAct → MainAct, IM logs in again); an IM kick-out returns to LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class StaySignedInTest {

    @Test
    public void restartKeepsSessionAndKickOutReturnsToLogin() {
        // Starts the backend without signing in. IsFirst false makes the app treat this as a later
        // launch.
        Session.backend();
        SPUtils.getInstance().put(SplashAct.IsFirst, false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Session.click(login, R.id.iv_psd);
        LoginPsdAct psd = Session.open(LoginPsdAct.class);
        Session.type(psd, R.id.et_phone, "13800000001");
        Session.type(psd, R.id.et_psd, "123456");
        ((CheckBox) psd.findViewById(R.id.checkbox)).setChecked(true);
        Session.click(psd, R.id.stv_login);
        Session.started(MainAct.class);
        // Key kept from the first login, to check that the restart restores the same one.
        String key = Info.getAppKey();

        // a new process: memory is gone, stored preferences stay
        ImCache.clear();
        // Both Info.appKey and Api.appKey are cleared, so after the restart the key can only come
        // from stored preferences.
        Info.appKey = null;
        Api.appKey = "";
        ImServer.logout();
        App.getInstance().onCreate();
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        // tv_time gets its click listener later, so the test waits for it rather than clicking a
        // view that does nothing yet.
        Session.until(() -> splash.findViewById(R.id.tv_time).hasOnClickListeners());
        Session.click(splash, R.id.tv_time);
        MainAct main = Session.open(MainAct.class);
        // The restored session must log in to IM again as u10001 before the key is compared.
        Session.until(() -> "u10001".equals(ImServer.account));
        assertEquals(key, Info.getAppKey());

        // let the home tab's answers arrive while MainAct is open (the headline player needs a top activity)
        long settled = System.currentTimeMillis() + 1500;
        Session.until(() -> System.currentTimeMillis() > settled);
        // A kick-out with code 16 must start LoginActivity, finish MainAct, and clear the app key.
        ImServer.kickOut(16);
        Intent back = Session.started(LoginActivity.class);
        assertTrue(main.isFinishing());
        assertEquals("", Info.getAppKey());
        // The notice dialog appears only when LoginActivity is built from the intent the kick-out
        // started, so that intent is passed in.
        Robolectric.buildActivity(LoginActivity.class, back).setup();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("您的账号已在网页端登录，请重新登录",
                ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
    }
}
