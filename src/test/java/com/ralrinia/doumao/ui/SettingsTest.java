/*
 * Tests of the settings screens, reached from the Mine tab of a MainAct opened before each test:
 * logging out, deleting the account, setting a password and the push switches. Each test walks
 * there with tapTo, acts through the screen and dialogs, then checks the backend user record or
 * the local stores: the app key, the IM account and the preferences.
 */
package com.ralrinia.doumao.ui;

import android.content.Intent;
import android.widget.EditText;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.Session;
import com.ralrinia.doumao.bean.UserInfo;
import com.ralrinia.doumao.im.preference.UserPreferences;
import com.ralrinia.doumao.widgets.SwitchButton;

import org.calmedex.common.Info;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static com.ralrinia.doumao.Session.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 104-106: log out (next launch goes to login), delete the account, set a password, push switches. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Backend b;
    /**
     * MainAct on tab 3, the starting point for every tapTo into the settings screens.
     */
    private MainAct main;

    @Before
    public void setUp() {
        b = signIn("10001");
        main = tab(3);
        // The tests start only after the user's base info has loaded, so the screens they open
        // have it.
        until(() -> UserInfo.getBaseInfo() != null);
    }

    @Test
    public void logOutClearsTheLogin() {
        SettingAct act = tapTo(main, R.id.iv_setting, SettingAct.class);
        act.findViewById(R.id.stv_loginout).performClick();
        dialogClick(R.id.tv_ok);
        until(act::isFinishing);
        // Logging out clears the app key both locally and in the backend user record. The next
        // activity started from main is LoginActivity.
        assertTrue(Info.getAppKey().isEmpty());
        assertEquals("", b.find("users", "userId", "10001").optString("appKey"));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // After logout, a null IM account and an empty one are both accepted.
        assertTrue(com.ralrinia.doumao.im.ImCache.getAccount() == null || com.ralrinia.doumao.im.ImCache.getAccount().isEmpty());
    }

    @Test
    public void deleteAccount() {
        SettingAct act = tapTo(main, R.id.iv_setting, SettingAct.class);
        // iv_close opens the delete-account dialog, and tv_quit confirms it. The user record is
        // gone once the screen finishes.
        act.findViewById(R.id.iv_close).performClick();
        dialogClick(R.id.tv_quit);
        until(act::isFinishing);
        assertNull(b.find("users", "userId", "10001"));
    }

    @Test
    public void setPassword() {
        SettingAct set = tapTo(main, R.id.iv_setting, SettingAct.class);
        set.findViewById(R.id.iv_psd_set).performClick();
        PsdSetAct act = open(PsdSetAct.class);
        ((EditText) act.findViewById(R.id.et_psd)).setText("abc12345");
        ((EditText) act.findViewById(R.id.et_re_psd)).setText("abc1234");
        act.findViewById(R.id.btn_submit).performClick();
        untilToast("两次密码不一样！");
        ((EditText) act.findViewById(R.id.et_re_psd)).setText("abc12345");
        act.findViewById(R.id.btn_submit).performClick();
        until(act::isFinishing);
        assertEquals("abc12345", b.find("users", "userId", "10001").optString("password"));
    }

    @Test
    public void pushSwitchesAreKept() {
        PushSetAct act = tapTo(tapTo(main, R.id.iv_setting, SettingAct.class), R.id.iv_push, PushSetAct.class);
        SwitchButton ring = act.findViewById(R.id.sb_ring);
        // The preference is read right after setChecked with no wait, so the switch must write it
        // during the call.
        boolean was = UserPreferences.getRingToggle();
        ring.setChecked(!was);
        assertEquals(!was, UserPreferences.getRingToggle());
    }
}
