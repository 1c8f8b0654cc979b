/*
 * Tests the hourly rank dialog opened from iv_hour. Gift rows are written to the backend's giftLog
 * table with a time of now or one hour back. The dialog's row texts are then joined and compared,
 * with '|' between a row's texts. The countdown case drives the main looper by hand to see that a
 * closed dialog stops updating tv_time.
 */
package com.ralrinia.doumao.ui;

import com.ralrinia.doumao.Session;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.dialog.HourRankDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 27: the hourly anchor rank, from the gifts anchors got this hour. */
@RunWith(RobolectricTestRunner.class)
public class LiveHourRankTest {

    @Test
    public void ranksAnchorsOfThisHour() throws Exception {
        Backend b = LiveRoom.signIn("10001");
        long now = System.currentTimeMillis();
        // Worked numbers: 20802 gets 300 and the room's anchor gets 100. So 20802 is first, the
        // room's anchor second, and the gap shown is 300 - 100 = 200.
        b.table("giftLog").put(new JSONObject().put("fromUserId", "10802").put("toUserId", "20802").put("money", 300).put("time", now))
                .put(new JSONObject().put("fromUserId", "10802").put("toUserId", LiveRoom.ANCHOR).put("money", 100).put("time", now));
        LivePlayActivity act = LiveRoom.enter(LiveRoom.ANCHOR);
        act.findViewById(R.id.iv_hour).performClick();
        Dialog dialog = Session.dialog();
        assertTrue(dialog instanceof HourRankDialog);
        // Polls until the first-place anchor shows, so rows are read only after the rank has
        // filled.
        Session.until(() -> String.join("\n", Session.rows(dialog.getWindow().getDecorView())).contains("主播三号"));
        String rows = String.join("\n", Session.rows(dialog.getWindow().getDecorView()));
        // podium order: second, first, third
        assertTrue(rows, rows.contains("主播二号|落后200|主播三号|"));
        // the room's own anchor is second: its row at the bottom
        assertTrue(Session.texts(dialog.getWindow().getDecorView()).contains("2|主播二号|"));
    }

    /** Closing the rank stops its countdown. */
    @Test
    public void closedRankCountsDownNoMore() throws Exception {
        LiveRoom.signIn("10001");
        LivePlayActivity act = LiveRoom.enter(LiveRoom.ANCHOR);
        act.findViewById(R.id.iv_hour).performClick();
        Dialog dialog = Session.dialog();
        TextView time = dialog.findViewById(R.id.tv_time);
        // the first tick replaces the layout's 00:00
        Session.until(() -> !time.getText().toString().equals("00:00"));
        // Closes the dialog as the back key does. The text is sampled right after, so any later
        // tick would change it.
        dialog.onBackPressed();
        String shown = time.getText().toString();
        // Three one-second idles of the main looper would run any countdown ticks still scheduled.
        // An unchanged text means none ran.
        for (int i = 0; i < 3; i++) ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(shown, time.getText().toString());
    }

    @Test
    public void showsLastHoursRanks() throws Exception {
        Backend b = LiveRoom.signIn("10001");
        // One hour back, so these gifts belong to the previous hour's list.
        long hourAgo = System.currentTimeMillis() - 3600000L;
        String[] anchors = {"20001", "20002", "20003", "20803"};
        for (int i = 0; i < anchors.length; i++)
            b.table("giftLog").put(new JSONObject().put("fromUserId", "10802").put("toUserId", anchors[i]).put("money", 400 - i * 100).put("time", hourAgo));
        LivePlayActivity act = LiveRoom.enter(LiveRoom.ANCHOR);
        act.findViewById(R.id.iv_hour).performClick();
        View panel = Session.dialog().getWindow().getDecorView();
        // Switches to the previous hour's page by tapping its label.
        Session.tap(panel, "上小时榜");
        Session.until(() -> String.join("\n", Session.rows(panel)).contains("4|主播四号|落后100|"));
        // fourth place is the first row under the podium, shown on the page
        View row = Session.row(panel, "主播四号");
        assertTrue("the 上小时榜 page shows no rows", row != null && row.isShown() && row.getHeight() > 0);
    }
}
