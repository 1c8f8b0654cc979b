/*
 * Seeds one gift of 100 from 10001 to the anchor at the current time, enters the room and opens
 * the contribution dialog from tv_money. The dialog's rows are joined into one string and split at
 * the second total label: the part before it is the day rank, the rest the total rank.
 */
package com.ralrinia.doumao.ui;

import com.ralrinia.doumao.Session;
import android.app.Dialog;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.dialog.ContributionDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 26: the room's contribution ranks: today only has today's gifts, the total (open in this room) has all. */
@RunWith(RobolectricTestRunner.class)
public class LiveContributionTest {

    @Test
    public void dayAndTotalRanks() throws Exception {
        Backend b = LiveRoom.signIn("10001");
        b.table("giftLog").put(new JSONObject().put("fromUserId", "10001").put("toUserId", LiveRoom.ANCHOR)
                .put("money", 100).put("time", System.currentTimeMillis()));
        LivePlayActivity act = LiveRoom.enter(LiveRoom.ANCHOR);
        act.findViewById(R.id.tv_money).performClick();
        Dialog dialog = Session.dialog();
        assertTrue(dialog instanceof ContributionDialog);
        // Waits for both ranks to load: the day total is 100, only today's gift, and the overall
        // total is 686, the 100 plus 586 already in the room.
        Session.until(() -> String.join("\n", Session.rows(dialog.getWindow().getDecorView())).matches("(?s).*总猫粮：100.*总猫粮：686.*"));
        String rows = String.join("\n", Session.rows(dialog.getWindow().getDecorView()));
        // The second occurrence of the label is found by searching again just past the first. The
        // substring up to it holds only the day rank, e.g. "…总猫粮：100…" with the 686 section cut
        // off.
        String day = rows.substring(0, rows.indexOf("总猫粮：", rows.indexOf("总猫粮：") + 1));
        assertTrue(day, day.contains("总猫粮：100") && day.contains("小猫|100|"));
        assertFalse(day, day.contains("贵族大刘"));
        // The other viewer's 520 counts only in the total rank, as the day check just above
        // confirms.
        assertTrue(rows, rows.contains("贵族大刘|520|"));
    }
}
