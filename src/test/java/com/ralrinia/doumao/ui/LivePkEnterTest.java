package com.ralrinia.doumao.ui;

import com.ralrinia.doumao.Session;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;

import static com.ralrinia.doumao.AnchorSteps.call;
import static com.ralrinia.doumao.Session.until;
import static com.ralrinia.doumao.Session.untilShown;
import static org.junit.Assert.assertEquals;

/** Jobs 57, 58 for a viewer: entering a room while its anchor is in a 1v1 PK or a team battle shows the running panel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class LivePkEnterTest {
    private Backend b;

    @Before
    public void setUp() throws Exception {
        b = LiveRoom.signIn("10001");
        for (String anchor : new String[]{"20001", "20102"}) assertEquals(1, call(anchor, "AnchorLive/startLive").getInt("status"));
    }

    /** The viewer's gift to 20001 during the PK, counted by the backend before the viewer enters. */
    private void give() throws Exception {
        assertEquals(1, call("10001", "Live/songGift", "giftId", "2", "anchorId", "20001", "songCount", "1").getInt("status"));
    }

    @Test
    public void enteringDuringATeamBattleShowsItsPanel() throws Exception {
        for (String anchor : new String[]{"20001", "20102"}) { // two teams of one ask for a match
            assertEquals(1, call(anchor, "AnchorLive/teamUser", "teamUserType", "1").getInt("status"));
            assertEquals(1, call(anchor, "AnchorLive/leaderTeamPkSui", "isOk", "1").getInt("status"));
        }
        give();
        until(() -> b.table("teamPks").length() == 1 && b.table("teamPks").getJSONObject(0).optString("lastGifts").startsWith("[100,"));
        View screen = LiveRoom.enter("20001").getWindow().getDecorView();
        untilShown(screen, "红方 100");
        untilShown(screen, "宁波小雨"); // the other team's anchor in the panel
    }

    @Test
    public void enteringDuringAPkShowsItsScore() throws Exception {
        assertEquals(1, call("20001", "AnchorLive/pkCreateZhi", "pkBaseTitle", "唱一首歌", "pkUserId", "20102").getInt("status"));
        assertEquals(1, call("20102", "AnchorLive/pkReceive", "pkUserId", "20001").getInt("status"));
        give();
        View screen = LiveRoom.enter("20001").getWindow().getDecorView();
        untilShown(screen, "红方 100");
        untilShown(screen, "0 蓝方");
    }
}
