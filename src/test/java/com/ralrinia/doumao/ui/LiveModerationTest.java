/*
 * Tests the moderation sheet on a user's card. moderate opens the audience list, then the user's
 * card, then, from its setting button, an AuthorityDialog whose rows are read once 举报 is listed.
 * As manager 10801, the tests mute and kick viewer 10001 and check the backend's room_mutes and
 * room_kicks rows. As viewer 10001, the sheet for manager 房管小明 must lack the mute and kick
 * actions. When the kicked viewer reopens the room, the activity must finish with a toast.
 */
package com.ralrinia.doumao.ui;

import com.ralrinia.doumao.Session;
import android.app.Dialog;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.AnchorSteps;
import com.ralrinia.doumao.ui.dialog.AuthorityDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 24: moderate a user from their card; the server's getQuanXian decides which actions are offered. */
@RunWith(RobolectricTestRunner.class)
public class LiveModerationTest {

    /** Opens the user's card from the room's audience and its moderation sheet. */
    private static Dialog moderate(LivePlayActivity act, String name) {
        Dialog card = LiveRoom.card(act, name);
        Session.until(() -> Session.texts(card.findViewById(R.id.ll_info)).contains(name));
        card.findViewById(R.id.iv_setting).performClick();
        Dialog auth = Session.dialog();
        assertTrue(auth instanceof AuthorityDialog);
        // Waits for 举报 in the sheet, so the offered actions are read only once they are listed.
        Session.until(() -> String.join("\n", Session.rows(auth.getWindow().getDecorView())).contains("举报"));
        return auth;
    }

    @Test
    public void managerMutesAViewer() throws Exception {
        Backend b = LiveRoom.signIn("10801");
        // Puts 10001 (小猫) into the room's audience through a direct API call under its own key, so
        // the manager finds it in the list.
        AnchorSteps.call("10001", "Live/intoRoom", "userId", LiveRoom.ANCHOR); // a viewer in the room, from its own phone
        LivePlayActivity act = LiveRoom.enter(LiveRoom.ANCHOR);
        Dialog auth = moderate(act, "小猫");
        Session.quiet();
        Session.tap(auth.getWindow().getDecorView(), "禁言");
        // Picks the three-minute length in the follow-up dialog. The test then polls until the
        // backend has a mute row for 10001.
        Session.tap(Session.dialog().getWindow().getDecorView(), "3分钟");
        Session.until(() -> b.find("room_mutes", "userId", "10001") != null);
        // the room hears of it
        Session.until(() -> LiveRoom.chat(act).toString().contains("小猫"));
    }

    @Test
    public void viewerMayOnlyBlockOrReportAManager() throws Exception {
        LiveRoom.signIn("10001");
        LivePlayActivity act = LiveRoom.enter(LiveRoom.ANCHOR);
        String offered = String.join("\n", Session.rows(moderate(act, "房管小明").getWindow().getDecorView()));
        assertTrue(offered, offered.contains("拉黑"));
        assertFalse(offered, offered.contains("禁言") || offered.contains("踢出"));
    }

    @Test
    public void kickedViewerCannotComeBack() throws Exception {
        Backend b = LiveRoom.signIn("10801");
        AnchorSteps.call("10001", "Live/intoRoom", "userId", LiveRoom.ANCHOR);
        Dialog auth = moderate(LiveRoom.enter(LiveRoom.ANCHOR), "小猫");
        Session.quiet();
        Session.tap(auth.getWindow().getDecorView(), "踢出");
        Session.tap(Session.dialog().getWindow().getDecorView(), "10分钟");
        Session.until(() -> b.find("room_kicks", "userId", "10001") != null);
        Session.quiet(); // the kick's own answer (its toast) arrives before the kicked viewer comes back

        // Switches the signed-in user to the kicked viewer on the same backend, so the kick row is
        // still there.
        LiveRoom.as("10001");
        LivePlayActivity again = LiveRoom.open(LiveRoom.ANCHOR);
        // open is used rather than enter, because enter waits for the room to be joined and this
        // test expects the activity to finish.
        Session.until(again::isFinishing);
        assertTrue(Session.toast(), Session.toast().contains("踢出"));
        assertNotNull(b.find("room_kicks", "userId", "10001"));
    }
}
