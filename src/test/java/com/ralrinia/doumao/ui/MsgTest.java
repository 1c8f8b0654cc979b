/*
 * Tests the message centre opened from the message icon. centre opens MsgActivity and waits for
 * its category rows; category taps a row and waits for SysTypeMsgAct's list to fill; unread reads
 * a row's badge. The first test checks per-category unread counts, then opens system notices from
 * the started intent and sees message 1 marked read. It also follows a live reminder into
 * LivePlayActivity. The second test marks all read and expects the badges cleared and message 3
 * read.
 */
package com.ralrinia.doumao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.Session;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static com.ralrinia.doumao.Session.row;
import static com.ralrinia.doumao.Session.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 59: the message centre's categories with unread counts, a category's messages, mark all read. */
@RunWith(RobolectricTestRunner.class)
public class MsgTest {
    private Backend b;

    @Before
    public void setUp() {
        b = Session.signIn("10001");
    }

    /**
     * A badge that is not visible reads as an empty string, so a category with no unread compares
     * equal to "".
     */
    private static String unread(View row) {
        TextView num = row.findViewById(R.id.stv_num);
        return num.getVisibility() == View.VISIBLE ? num.getText().toString() : "";
    }

    private MsgActivity centre() {
        MsgActivity act = Session.tapTo(Session.tab(3), R.id.imv_msg, MsgActivity.class);
        // The community row is awaited as the sign that the category list has loaded.
        until(() -> row(act.getWindow().getDecorView(), "社区消息") != null);
        return act;
    }

    /** The message centre's category row with this title tapped: its list of messages. */
    private SysTypeMsgAct category(MsgActivity centre, String title) {
        row(centre.getWindow().getDecorView(), title).findViewById(R.id.cv_content).performClick();
        SysTypeMsgAct act = Session.open(SysTypeMsgAct.class);
        RecyclerView list = act.findViewById(R.id.recyclerView);
        // Waits for at least one message row, so callers can look rows up right away.
        until(() -> list.getChildCount() > 0);
        return act;
    }

    @Test
    public void categoriesShowUnreadAndOpenTheirMessages() throws Exception {
        MsgActivity act = centre();
        View sys = row(act.getWindow().getDecorView(), "系统通知");
        // System notices have two unread and live reminders one; activities have none, so their
        // badge is hidden.
        assertEquals("2", unread(sys));
        assertEquals("1", unread(row(act.getWindow().getDecorView(), "开播提醒")));
        assertEquals("", unread(row(act.getWindow().getDecorView(), "活动消息")));
        sys.findViewById(R.id.cv_content).performClick();
        // Clicking only records the start; the test builds SysTypeMsgAct from that captured
        // intent, so the list uses exactly what the row put in it.
        Intent open = shadowOf(act).getNextStartedActivity();
        assertEquals(SysTypeMsgAct.class.getName(), open.getComponent().getClassName());

        SysTypeMsgAct list = Robolectric.buildActivity(SysTypeMsgAct.class, open).setup().get();
        until(() -> row(list.getWindow().getDecorView(), "请完成实名认证") != null);
        assertTrue(row(list.getWindow().getDecorView(), "欢迎来到逗猫直播") != null);
        // Opening the category marks its messages read in the backend, so message 1 now has isRead
        // 1.
        assertEquals(1, b.find("messages", "messageId", "1").getInt("isRead"));

        SysTypeMsgAct live = category(act, "开播提醒");
        row(live.getWindow().getDecorView(), "主播一号开播了").findViewById(R.id.iv_kb).performClick();
        Intent room = shadowOf(live).getNextStartedActivity();
        // Tapping the reminder's iv_kb icon must start LivePlayActivity.
        assertEquals(LivePlayActivity.class.getName(), room.getComponent().getClassName());
    }

    @Test
    public void markAllReadClearsTheCounts() throws Exception {
        MsgActivity act = centre();
        // stv_cancel is the mark-all-read action on this page.
        act.findViewById(R.id.stv_cancel).performClick();
        until(() -> "".equals(unread(row(act.getWindow().getDecorView(), "系统通知"))));
        assertEquals("", unread(row(act.getWindow().getDecorView(), "开播提醒")));
        // Message 3's backend row must be read afterwards as well.
        JSONObject counts = b.find("messages", "messageId", "3");
        assertEquals(1, counts.getInt("isRead"));
    }
}
