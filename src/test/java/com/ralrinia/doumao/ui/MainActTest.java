/*
 * Starts MainAct for user 10001, who is signed in by setUp. One test clicks through all four menu
 * items and counts the BaseFragments added. Another turns on the service switch before start and
 * expects a non-cancelable maintenance dialog whose button finishes the activity. The
 * dialog(title) helper scans Robolectric's shown dialogs for one that is still showing with a
 * matching tv_title, and returns null when none matches, so Session.until can poll it.
 */
package com.ralrinia.doumao.ui;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.Session;

import org.calmedex.widget.MenuLayout;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainAct's start path: its four tabs, and job 3 — maintenance switch, sensitive words from the start (updates: UpdateTest). */
@RunWith(RobolectricTestRunner.class)
public class MainActTest {
    private Backend b;

    @Before
    public void setUp() {
        Session.signIn("10001");
        b = Backend.get();
    }

    /** The shown dialog whose title is the given text. */
    static Dialog dialog(String title) {
        // ShadowDialog also lists dialogs that were dismissed since, so isShowing is checked, and
        // dialogs without a tv_title view are skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.findViewById(R.id.tv_title);
            if (d.isShowing() && t != null && title.equals(t.getText().toString())) return d;
        }
        return null;
    }

    @Test
    public void opensWithFourTabs() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        MenuLayout menu = main.findViewById(R.id.menu);
        // Clicking from the last item down to the first creates each tab's fragment once, and the
        // loop ends on tab 0, so its LiveFragment should be the visible one.
        for (int i = 3; i >= 0; i--) {
            menu.getChildAt(i).performClick();
            ShadowLooper.idleMainLooper();
        }
        int added = 0;
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only added BaseFragment subclasses are counted, leaving out any other fragments the
            // manager holds.
            if (!(f instanceof org.calmedex.ui.BaseFragment) || !f.isAdded()) continue;
            added++;
            if (f.isVisible()) visible = f;
        }
        assertEquals(4, added);
        assertTrue(visible instanceof com.ralrinia.doumao.ui.fragment.LiveFragment);
        assertFalse(main.isFinishing());
    }

    @Test
    public void maintenanceSwitchBlocksTheApp() throws Exception {
        // The switch is set in the backend's data before MainAct is built, so the start-up request
        // already sees maintenance on.
        b.db.getJSONObject("service").put("switch", 1);
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        Session.until(() -> dialog("系统维护") != null);
        Dialog d = dialog("系统维护");
        assertEquals("系统维护中，请稍后再来", ((TextView) d.findViewById(R.id.tv_msg)).getText().toString());
        // The dialog must not be cancelable, so back cannot dismiss it, and its single button
        // finishes MainAct.
        assertFalse(shadowOf(d).isCancelable());
        d.findViewById(R.id.tv_single_ok).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void sensitiveWordsAreMaskedFromTheStart() {
        // A four-character input whose last two characters are a listed word comes back with those
        // two replaced by asterisks: 你是傻逼 becomes 你是**.
        assertEquals("你是**", com.ralrinia.doumao.common.Sensitive.filter("你是傻逼"));
    }
}
