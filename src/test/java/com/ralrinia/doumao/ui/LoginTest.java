/*
 * Covers the other three login routes from LoginActivity. One-tap login reads the SIM number from
 * the jverify.phone system property, and QQ login reads its account from the umeng.account
 * properties. The SMS route goes through LoginPhoneAct and LoginSentCodeAct, using the code the
 * backend stored in smsCodes. In these tests a known account ends in MainAct and a newly
 * registered one in RecUserAct, and the IM layer is logged in either way. setUp builds a fresh
 * LoginActivity, and tearDown clears the properties so one test's number or QQ account cannot
 * reach the next.
 */
package com.ralrinia.doumao.ui;

import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.netease.nimlib.standin.ImServer;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.Session;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5, 6, 8: one-tap SIM login, phone + SMS code, QQ login — each ends in LoginHelper. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Backend b;
    private LoginActivity login;

    @Before
    public void setUp() {
        b = Session.backend();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("jverify.phone");
        System.clearProperty("umeng.account.uid");
        System.clearProperty("umeng.account.name");
    }

    private void agree() {
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
    }

    @Test
    public void oneTapSignsInWithSimNumber() throws Exception {
        // The property supplies the SIM number that one-tap login reads; it is user 10001's phone,
        // which is why ImServer ends up with u10001.
        System.setProperty("jverify.phone", "13800000001");
        Session.click(login, R.id.stv_login);
        // The first tap comes before agree() and must be refused with the agreement toast.
        Session.untilToast("请阅读并勾选《用户协议》和《隐私协议》");
        agree();
        Session.click(login, R.id.stv_login);
        Session.started(MainAct.class);
        assertEquals("u10001", ImServer.account);
        assertEquals(b.find("users", "userId", "10001").getString("appKey"), org.calmedex.common.Info.getAppKey());
        assertTrue(login.isFinishing());
    }

    @Test
    public void unusableSimNumberFallsBackToTyping() {
        // A number that cannot be used for one-tap login switches the page to manual entry: the
        // field is pre-filled with that number and the button is relabelled.
        System.setProperty("jverify.phone", "05718888");
        agree();
        Session.click(login, R.id.stv_login);
        Session.untilToast("本机号码无法一键登录，请输入手机号登录");
        assertEquals("05718888", ((TextView) login.findViewById(R.id.et_phone)).getText().toString());
        assertEquals("登录/注册", ((TextView) login.findViewById(R.id.stv_login)).getText().toString());
    }

    @Test
    public void smsCodeRegistersNewPhone() throws Exception {
        Session.click(login, R.id.iv_phone);
        LoginPhoneAct phone = Session.open(LoginPhoneAct.class);
        Session.click(phone, R.id.stv_login);
        Session.untilToast("手机号不能为空！");
        Session.type(phone, R.id.et_phone, "13912345678");
        ((CheckBox) phone.findViewById(R.id.checkbox)).setChecked(true);
        Session.click(phone, R.id.stv_login);
        LoginSentCodeAct codeAct = Session.open(LoginSentCodeAct.class);
        // The sent-code text masks the middle four digits, so 13912345678 is shown as 139****5678.
        assertEquals("已向139****5678发送验证码", ((TextView) codeAct.findViewById(R.id.tv_phone)).getText().toString());
        // The resend countdown appearing is awaited before reading smsCodes, so the code's row is
        // there to read.
        Session.until(() -> ((TextView) codeAct.findViewById(R.id.stv_sentcode)).getText().toString().startsWith("重发验证码("));
        String code = b.find("smsCodes", "phone", "13912345678").getString("code");

        // Enters a wrong code of the same length: the real code plus one, wrapped to six digits,
        // so 999999 becomes 000000 and 012345 becomes 012346.
        enter(codeAct, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        Session.click(codeAct, R.id.stv_login);
        Session.untilToast("验证码错误");
        // Six delete key presses clear the six wrong digits, one per press, before the real code
        // is typed.
        for (int i = 0; i < 6; i++)
            codeAct.findViewById(R.id.et_code).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        enter(codeAct, code);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Session.click(codeAct, R.id.stv_login);
        Session.started(RecUserAct.class);
        JSONObject user = b.find("users", "userPhone", "13912345678");
        assertNotNull(user);
        assertEquals(user.getString("wyyAccid"), ImServer.account);
        // A successful login uses up the code, so its smsCodes row is gone afterwards.
        assertEquals(null, b.find("smsCodes", "phone", "13912345678"));
    }

    /**
     * Types the code one character at a time, so each digit reaches the code field as separate
     * input.
     */
    private static void enter(LoginSentCodeAct act, String code) {
        for (char c : code.toCharArray()) Session.type(act, R.id.et_code, String.valueOf(c));
    }

    @Test
    public void qqAccountRegistersOnceThenSignsIn() throws Exception {
        Session.click(login, R.id.iv_qq);
        // While no QQ package is installed, the QQ button only shows this toast.
        Session.untilToast("未检测到QQ，请确认安装后再试！");
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registering com.tencent.mobileqq with Robolectric's package manager makes the installed
        // check pass on the next tap.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        // These properties give the QQ account's uid and name; the name becomes the new user's
        // userName.
        System.setProperty("umeng.account.uid", "qq-open-1");
        System.setProperty("umeng.account.name", "QQ小猫");
        agree();
        Session.click(login, R.id.iv_qq);
        Session.started(RecUserAct.class);
        JSONObject user = b.find("users", "userName", "QQ小猫");
        assertEquals(user.getString("wyyAccid"), ImServer.account);

        // A second login with the same uid goes to MainAct, not RecUserAct, and thirdAccounts
        // still has one row, so the binding is reused rather than duplicated.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) again.findViewById(R.id.checkbox)).setChecked(true);
        Session.click(again, R.id.iv_qq);
        Session.started(MainAct.class);
        assertEquals(1, b.table("thirdAccounts").length());
    }
}
