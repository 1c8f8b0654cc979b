/*
 * Checks that the Mine tab's badge shows the unread count and that a new incoming chat raises it
 * by one.
 */
package com.ralrinia.doumao.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nimlib.standin.ImServer;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static com.ralrinia.doumao.Session.until;

/** Unread counts: unread system messages plus unread chats show on the Mine tab's message badge and follow new chats. */
@RunWith(RobolectricTestRunner.class)
public class UnreadBadgeTest {

    @Test
    public void badgeCountsSystemMessagesAndChats() {
        Session.signIn("10001");
        ImServer.login("u10001");
        // Idling the main looper delivers the IM login's callbacks before MainAct is built.
        ShadowLooper.idleMainLooper();
        MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
        ((ViewGroup) act.findViewById(R.id.menu)).getChildAt(3).performClick();
        TextView badge = act.findViewById(R.id.stv_red);
        // The initial unread total is 3, and one received text raises it to 4.
        until(() -> badge.getVisibility() == View.VISIBLE && "3".equals(badge.getText().toString()));
        ImServer.receiveText("20001", "在吗");
        until(() -> "4".equals(badge.getText().toString()));
    }
}
