/*
 * Exercises password login reached from LoginActivity's password icon. Each test opens LoginPsdAct
 * through openPsd, fills in phone and password, and taps login. With the right password and the
 * agreement ticked, the page must finish, MainAct must open with a four-item menu, and the IM
 * layer and Info must hold the user's account and appKey. A wrong password shows only the server's
 * message, and the last test pins the order of the client-side checks.
 */
package com.ralrinia.doumao.ui;

import android.widget.CheckBox;

import com.netease.nimlib.standin.ImServer;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.Session;

import org.calmedex.common.Info;
import org.calmedex.widget.MenuLayout;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 7: log in with account + password from LoginActivity's password entry. */
@RunWith(RobolectricTestRunner.class)
public class LoginPsdTest {
    private Backend b;

    @Before
    public void setUp() {
        b = Session.backend();
    }

    /**
     * Builds LoginActivity, clicks its password icon and returns the LoginPsdAct that click
     * started, so each test begins from the real entry path.
     */
    private LoginPsdAct openPsd() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Session.click(login, R.id.iv_psd);
        return Session.open(LoginPsdAct.class);
    }

    @Test
    public void passwordLogsInToMain() throws Exception {
        LoginPsdAct act = openPsd();
        Session.type(act, R.id.et_phone, "13800000001");
        Session.type(act, R.id.et_psd, "123456");
        ((CheckBox) act.findViewById(R.id.checkbox)).setChecked(true);
        Session.click(act, R.id.stv_login);
        MainAct main = Session.open(MainAct.class);
        assertTrue(act.isFinishing());
        assertEquals("u10001", ImServer.account);
        // The appKey kept in Info must equal the one the backend holds for user 10001, which shows
        // the login response was stored.
        assertEquals(b.find("users", "userId", "10001").getString("appKey"), Info.getAppKey());
        assertEquals(4, ((MenuLayout) main.findViewById(R.id.menu)).getChildCount());
    }

    @Test
    public void wrongPasswordFailsWithServerMessage() {
        LoginPsdAct act = openPsd();
        Session.type(act, R.id.et_phone, "13800000001");
        Session.type(act, R.id.et_psd, "654321");
        ((CheckBox) act.findViewById(R.id.checkbox)).setChecked(true);
        Session.click(act, R.id.stv_login);
        Session.untilToast("账号或密码错误");
        // The page stays open and the appKey is still empty, so nothing from the failed response
        // was stored.
        assertTrue(!act.isFinishing() && Info.getAppKey().isEmpty());
    }

    @Test
    public void emptyPasswordAndUntickedAgreementAreRefused() {
        LoginPsdAct act = openPsd();
        Session.type(act, R.id.et_phone, "13800000001");
        // With no password typed, the length check fires first, even though the agreement box is
        // also unticked.
        Session.click(act, R.id.stv_login);
        Session.untilToast("密码不能低于6位！");
        Session.type(act, R.id.et_psd, "123456");
        Session.click(act, R.id.stv_login);
        // Once the password is long enough, the unticked agreement is the next refusal.
        Session.untilToast("请阅读并勾选《用户协议》和《隐私协议》");
    }
}
