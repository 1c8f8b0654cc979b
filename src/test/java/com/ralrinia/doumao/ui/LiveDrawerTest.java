/*
 * Checks the live room's side drawer: viewer 10001 enters the seeded anchor's room, reads the
 * follow count and a recommended anchor from the drawer, then switches rooms and opens a shortcut.
 */
package com.ralrinia.doumao.ui;

import com.ralrinia.doumao.Session;
import com.netease.nimlib.standin.ImServer;
import com.ralrinia.doumao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 29: the side drawer lists other live anchors; tapping one switches rooms; its shortcuts open screens. */
@RunWith(RobolectricTestRunner.class)
public class LiveDrawerTest {

    @Test
    public void switchesToARecommendedAnchor() throws Exception {
        LiveRoom.signIn("10001");
        LivePlayActivity act = LiveRoom.enter(LiveRoom.ANCHOR);
        // Waits until the recommended anchor 主播三号 is bound in the drawer list before the count and
        // the row are read.
        Session.until(() -> String.join("\n", Session.rows(act.findViewById(R.id.lafv))).contains("主播三号"));
        // 10001 follows one anchor in the seed (20002, offline)
        assertEquals("我关注的主播(1)", Session.texts(act.findViewById(R.id.tv_focus_num)).replace("|", ""));
        act.findViewById(R.id.stv_more).performClick();
        Session.quiet();
        Session.clickRow(act.findViewById(R.id.lafv).findViewById(R.id.recyclerView), "主播三号");
        Session.until(() -> ImServer.rooms.contains("r20802"));
        Session.until(() -> Session.texts(act.findViewById(R.id.ll_fun)).contains("主播三号"));

        act.findViewById(R.id.ll_cz).performClick();
        // Session.next() gives the next started intent, and the charge shortcut must open the
        // wallet screen.
        assertEquals(MyWalletAct.class.getName(), Session.next().getComponent().getClassName());
    }
}
