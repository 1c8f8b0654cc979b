/*
 * Follows a brand-new user from first launch to the recommended-anchors screen and checks the
 * follows saved on submit. setUp accepts the splash consent dialog, ticks the agreement, taps
 * one-tap login with an unregistered number set in a system property, and keeps the RecUserAct
 * that opens. The new user's id is then read back from the backend by phone number. One test
 * submits the preselected anchors and expects MainAct. The other taps every row and expects a
 * refusal.
 */
package com.ralrinia.doumao.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 9: a new user follows the recommended anchors (RecUserAct, opened by LoginHelper after isReg). */
@RunWith(RobolectricTestRunner.class)
public class RecUserTest {
    /**
     * The backend, used to find the new user and count follows.
     */
    private Backend b;
    private RecUserAct act;
    /**
     * The list of recommended anchors, filled by setUp.
     */
    private RecyclerView list;

    /**
     * The new user's id, known only after login has created the row.
     */
    private String me;

    /** A new install: consent on the splash, then one-tap login with a number not registered yet, as a new user. */
    @Before
    public void setUp() throws Exception {
        b = Session.backend();
        // The number that one-tap login reports; it is not in the seed data, so the login
        // registers a new user.
        System.setProperty("jverify.phone", "13900000009");
        Robolectric.buildActivity(SplashAct.class).setup();
        // Accepting the consent dialog is what lets the splash go on to the login screen.
        Session.dialog().findViewById(R.id.tv_ok).performClick();
        LoginActivity login = Session.open(LoginActivity.class);
        ((android.widget.CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        Session.click(login, R.id.stv_login);
        act = Session.open(RecUserAct.class);
        // The user row exists only once the login has registered the number.
        me = b.find("users", "userPhone", "13900000009").getString("userId");
        list = act.findViewById(R.id.recyclerView);
        // The recommendations load asynchronously, so tests start only after at least one row is
        // bound.
        Session.until(() -> list.getChildCount() > 0);
    }

    @org.junit.After
    public void tearDown() {
        // The property is cleared so that it does not reach later tests in the same JVM.
        System.clearProperty("jverify.phone");
    }

    @Test
    public void followsPreselectedAnchorsThenOpensMain() throws Exception {
        // The seeded anchor 主播一号 comes first in the list.
        assertEquals("主播一号", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        Session.click(act, R.id.tv_submit);
        Session.started(MainAct.class);
        // isFollowing confirms on the backend that the new user now follows anchor 20001.
        assertTrue(backend.HomeActions.isFollowing(b, me, "20001"));
        // every listed anchor was preselected (other areas seed more anchors than the start data's one)
        assertEquals(list.getAdapter().getItemCount(), b.find("users", "userId", me).getInt("followCount"));
    }

    @Test
    public void followingNobodyIsRefused() {
        int before = b.table("follows").length();
        // Every row starts selected, so one tap on each leaves none selected.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A final copy of the index for use in the lambda.
            final int at = i;
            // Rows off screen have no view holder, so each row is scrolled to and the test waits
            // for it to bind before tapping.
            list.scrollToPosition(at);
            Session.until(() -> list.findViewHolderForAdapterPosition(at) != null);
            list.findViewHolderForAdapterPosition(at).itemView.performClick();
        }
        Session.click(act, R.id.tv_submit);
        Session.untilToast("请选择要关注的主播");
        // No follow rows are added, and the list stays on screen instead of moving on.
        assertEquals(before, b.table("follows").length());
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
