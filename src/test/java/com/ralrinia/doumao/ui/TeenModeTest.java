/*
 * Tests of teen mode through YoungModeAct, whose intent extra type picks the screen. The first
 * test opens the mode from settings, sets a code by typing it twice, then quits from the content
 * screen: a wrong code is refused and the right one clears the stored code. The second test
 * presets a code so MainAct starts the content screen, then logs out from the quit screen. type()
 * and screen() tie the steps together by feeding digits and building each screen the app started.
 */
package com.ralrinia.doumao.ui;

import android.content.Intent;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.Session;

import org.calmedex.common.Info;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ralrinia.doumao.Session.*;
import static org.junit.Assert.*;

/** Job 103: teen mode is opened with a code typed twice, quit with it; a wrong code is refused; a forgotten code logs out. */
@RunWith(RobolectricTestRunner.class)
public class TeenModeTest {

    @Before
    public void setUp() {
        // Each test starts signed in as 10001.
        signIn("10001");
    }

    /**
     * Each setText replaces the whole field with one character. The screen therefore sees four
     * separate changes, not one four-character string.
     */
    private static void type(YoungModeAct act, String code) {
        EditText et = act.findViewById(R.id.et_code);
        for (char c : code.toCharArray()) et.setText(String.valueOf(c));
    }

    /** The teen-mode screen the app started (of this type: 0 open, 1 set the code, 2 content, 3 quit), created. */
    private static YoungModeAct screen(int type) {
        // Reads the activity the app started and checks its type extra, where -1 means the extra
        // is missing. Then it builds that screen from the same intent.
        Intent i = started(YoungModeAct.class);
        assertEquals(type, i.getIntExtra("type", -1));
        return Robolectric.buildActivity(YoungModeAct.class, i).setup().get();
    }

    @Test
    public void openAndQuitWithTheCode() {
        tapTo(tab(3), R.id.iv_setting, SettingAct.class).findViewById(R.id.iv_young).performClick();
        screen(0).findViewById(R.id.iv_open).performClick();
        YoungModeAct set = screen(1);
        // The first entry is the new code and the second confirms it. The code is stored under
        // young_code, and the screen finishes.
        type(set, "1234");
        type(set, "1234");
        assertEquals("1234", SPUtils.getInstance().getString("young_code"));
        assertTrue(set.isFinishing());

        screen(2).findViewById(R.id.iv_close).performClick();   // the content screen the app now shows
        YoungModeAct quit = screen(3);
        // A wrong code is refused with a toast and leaves the stored code as it was.
        type(quit, "9999");
        untilToast("密码错误，请重试！");
        assertEquals("1234", SPUtils.getInstance().getString("young_code"));
        EditText et = quit.findViewById(R.id.et_code);
        // Four delete key presses clear the four wrong digits before the right code is typed.
        for (int i = 0; i < 4; i++) et.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DEL));
        type(quit, "1234");
        untilToast("已退出青少年模式！");
        // The right code clears the stored code to an empty string.
        assertEquals("", SPUtils.getInstance().getString("young_code"));
    }

    @Test
    public void forgottenCodeLogsOut() {
        // With a code already stored, MainAct opens the content screen, type 2, straight away.
        SPUtils.getInstance().put("young_code", "1234");
        Robolectric.buildActivity(MainAct.class).setup();
        screen(2).findViewById(R.id.iv_close).performClick();
        YoungModeAct quit = screen(3);
        // Logging out from the quit screen and confirming clears the stored code, and afterwards
        // the app key is null or empty.
        quit.findViewById(R.id.stv_loginout).performClick();
        dialogClick(R.id.tv_ok);
        until(quit::isFinishing);
        assertEquals("", SPUtils.getInstance().getString("young_code"));
        until(() -> Info.getAppKey() == null || Info.getAppKey().isEmpty());
    }
}
