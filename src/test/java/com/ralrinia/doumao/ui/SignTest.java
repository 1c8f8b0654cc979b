/*
 * Tests of daily sign-in against the backend user record of 10001. The popup that MainAct shows is
 * tapped, then its success dialog and its close action are checked. The calendar page in SignAct
 * shows the streak, signs, and opens the lucky dial page. A sign made on the calendar must make a
 * later tap on a still-open popup fail. day() builds the date strings that the backend keeps in
 * signDays, so tests can seed earlier days and compare with today.
 */
package com.ralrinia.doumao.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.Session;
import com.ralrinia.doumao.ui.dialog.SignDialog;
import com.ralrinia.doumao.ui.dialog.SignSuccessDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import backend.Backend;

import static com.ralrinia.doumao.Session.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 100 and 101: the daily sign-in popup after MainAct, the sign-in calendar and the lucky dial. */
@RunWith(RobolectricTestRunner.class)
public class SignTest {
    private Backend b;
    /**
     * App key captured right after sign-in, used to build the expected dial URL.
     */
    private String key;

    @Before
    public void setUp() {
        b = Session.signIn("10001");
        key = Api.appKey;
    }

    /**
     * Date offset days from today on the local calendar, as yyyy-MM-dd. Locale.US keeps the digits
     * ASCII. day(-1) is yesterday, and adding to DAY_OF_YEAR rolls over month and year ends.
     */
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /**
     * Looks the user up again on each call, so it always reads the backend's current record.
     */
    private JSONObject user() {
        return b.find("users", "userId", "10001");
    }

    @Test
    public void popupAfterMainSignsIn() throws Exception {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        until(() -> ShadowDialog.getLatestDialog() instanceof SignDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.view_sign).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof SignSuccessDialog);
        Dialog success = ShadowDialog.getLatestDialog();
        ViewGroup rows = success.findViewById(R.id.ll_content);
        // The success dialog lists one row per reward, in this order: experience first, diamonds
        // second.
        assertEquals("经验X10", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("钻石X2", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_desc)).getText().toString());
        success.findViewById(R.id.iv_dismiss).performClick(); // closes and visits a live anchor
        assertFalse(success.isShowing());
        assertEquals(LivePlayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(day(0), user().getJSONArray("signDays").getString(0));
        // Today's date is the first signDays entry, and the balance is stored as the string 52.
        assertEquals("52", user().getString("userDiamond"));
        // signed today: a new MainAct shows no popup
        ShadowDialog.reset();
        Robolectric.buildActivity(MainAct.class).setup();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertFalse(ShadowDialog.getLatestDialog() instanceof SignDialog);
    }

    @Test
    public void calendarShowsStreakSignsAndOpensDial() throws Exception {
        // Seeding the two previous days gives a streak of 2, so today is day 3 of the week row.
        user().put("signDays", new JSONArray().put(day(-2)).put(day(-1)));
        SignAct act = Robolectric.buildActivity(SignAct.class).setup().get();
        TextView days = act.findViewById(R.id.iv_sign_day);
        until(() -> "2".equals(days.getText().toString()));
        ViewGroup week = act.findViewById(R.id.ll_days1);
        // Child indexes are zero-based: child 1 is the second day, already signed, and child 2 is
        // today, not yet signed, labelled 第3天.
        assertEquals(View.VISIBLE, week.getChildAt(1).findViewById(R.id.iv_sel).getVisibility());
        assertEquals(View.GONE, week.getChildAt(2).findViewById(R.id.iv_sel).getVisibility());
        assertEquals("第3天", ((TextView) week.getChildAt(2).findViewById(R.id.tv_day)).getText().toString());

        act.findViewById(R.id.stv_sign).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof SignSuccessDialog);
        // Signing on the page raises the count to 3, relabels the button, marks day 3, and leaves
        // the balance at 55.
        assertEquals("3", days.getText().toString());
        assertEquals("已签到", ((TextView) act.findViewById(R.id.stv_sign)).getText().toString());
        assertEquals(View.VISIBLE, week.getChildAt(2).findViewById(R.id.iv_sel).getVisibility());
        assertEquals("55", user().getString("userDiamond"));

        act.findViewById(R.id.stv_act).performClick();
        // stv_act starts AgentWebActivity with the dial URL as a path and app key, with no host
        // prefix.
        Intent dial = shadowOf(act).getNextStartedActivity();
        assertEquals(AgentWebActivity.class.getName(), dial.getComponent().getClassName());
        assertEquals("/api1_0_0/Game/signDial?appKey=" + key, dial.getStringExtra("url"));
    }

    @Test
    public void secondSignOnOneDayIsRefused() throws Exception {
        Robolectric.buildActivity(MainAct.class).setup();
        until(() -> ShadowDialog.getLatestDialog() instanceof SignDialog);
        Dialog popup = ShadowDialog.getLatestDialog();
        // the user signs on the calendar page first, then taps the popup left open
        SignAct act = Robolectric.buildActivity(SignAct.class).setup().get();
        until(() -> "0".equals(((TextView) act.findViewById(R.id.iv_sign_day)).getText().toString()));
        act.findViewById(R.id.stv_sign).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof SignSuccessDialog);
        // The popup's later tap is refused with a toast and the popup stays shown. signDays keeps
        // one entry and the balance stays 52, so no second reward was paid.
        popup.findViewById(R.id.view_sign).performClick();
        until(() -> "今日已签到".equals(Session.toast()));
        assertTrue(popup.isShowing());
        assertEquals(1, user().getJSONArray("signDays").length());
        assertEquals("52", user().getString("userDiamond"));
    }
}
