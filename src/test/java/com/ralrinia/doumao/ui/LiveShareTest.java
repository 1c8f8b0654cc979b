/*
 * Signs in as user 10001, enters the anchor's live room and taps the share icon. The test expects
 * a ShareDialog, taps its WeChat entry, and checks that the dialog closes and that the backend
 * then holds a room_shares row for that anchor.
 */
package com.ralrinia.doumao.ui;

import com.ralrinia.doumao.Session;
import android.app.Dialog;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.dialog.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 28: share the room to WeChat: the server hands out the room's link (and counts the share). */
@RunWith(RobolectricTestRunner.class)
public class LiveShareTest {

    @Test
    public void sharesTheRoom() throws Exception {
        Backend b = LiveRoom.signIn("10001");
        LivePlayActivity act = LiveRoom.enter(LiveRoom.ANCHOR);
        act.findViewById(R.id.iv_share).performClick();
        Dialog dialog = Session.dialog();
        assertTrue(dialog instanceof ShareDialog);
        Session.tap(dialog.getWindow().getDecorView(), "微信");
        assertFalse(dialog.isShowing());
        // The share row is checked through Session.until rather than a direct assert, the same way
        // the other backend results in these tests are awaited.
        Session.until(() -> b.find("room_shares", "anchorId", LiveRoom.ANCHOR) != null);
    }
}
