/*
 * Walks one viewer through an anchor's fan-club dialog in a live room: joining, taking the badge
 * off, signing in, the member and rank lists, and leaving. The FansOrgDialog stays open the whole
 * time, while each action opens a child dialog that Session.dialog() returns. After each action
 * the test waits for the parent's texts to change, then checks the backend. member() finds the
 * fansMembers row for one anchor and user pair, or returns null, so joining and leaving are
 * checked against the table itself.
 */
package com.ralrinia.doumao.ui;

import com.ralrinia.doumao.Session;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.dialog.FansJoinDialog;
import com.ralrinia.doumao.ui.dialog.FansOrgDialog;
import com.ralrinia.doumao.ui.dialog.FansQuitDialog;
import com.ralrinia.doumao.ui.dialog.FansSignDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 38: a viewer joins the anchor's fan club, takes the badge off, signs in, sees members and the weekly rank, leaves. */
@RunWith(RobolectricTestRunner.class)
public class FansClubTest {

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first matching row, or null once the viewer has left.
     */
    private static JSONObject member(Backend b, String anchorId, String userId) throws Exception {
        for (int i = 0; i < b.table("fansMembers").length(); i++) {
            JSONObject f = b.table("fansMembers").getJSONObject(i);
            if (f.getString("anchorId").equals(anchorId) && f.getString("userId").equals(userId)) return f;
        }
        return null;
    }

    @Test
    public void viewerJoinsSignsWearsAndLeavesTheFanClub() throws Exception {
        Backend b = LiveRoom.signIn("10001");
        // Backend user object, read again after each action, so it shows the backend's current
        // values when the backend updates this row.
        JSONObject me = b.find("users", "userId", "10001");
        LivePlayActivity act = LiveRoom.enter(LiveRoom.ANCHOR);
        act.findViewById(R.id.iv_fans_org).performClick();
        Dialog d = Session.dialog();
        assertTrue(d instanceof FansOrgDialog);
        // The dialog's texts come from a request, so the test waits for the join price of 100
        // before any tap.
        Session.until(() -> text(d, R.id.tv_money).equals("加入粉丝团需:100猫粮"));
        assertEquals("我的粉丝团", text(d, R.id.tv_quit)); // the viewer is in anchor 20001's club already

        d.findViewById(R.id.tv_submit).performClick();
        Dialog join = Session.dialog();
        assertTrue(join instanceof FansJoinDialog);
        assertEquals("100猫粮", text(join, R.id.tv_title));
        // In FansJoinDialog it is the tv_quit view that confirms paying and joining. After that
        // the parent's submit button turns to the sign-in label.
        join.findViewById(R.id.tv_quit).performClick();
        Session.until(() -> text(d, R.id.tv_submit).equals("立即打卡"));
        // The 100 join price has left the balance at 900.
        assertEquals("900", me.getString("userMoney"));
        assertNotNull(member(b, LiveRoom.ANCHOR, "10001"));
        assertEquals("佩戴中>", text(d, R.id.tv_show));

        d.findViewById(R.id.tv_show).performClick();
        Session.dialog().findViewById(R.id.tv_ok).performClick(); // 确定关闭粉丝团牌子？
        Session.until(() -> text(d, R.id.tv_show).equals("未佩戴>"));
        // Taking the badge off stores isShowFans as "2".
        assertEquals("2", me.getString("isShowFans"));

        d.findViewById(R.id.tv_submit).performClick();
        Session.until(() -> Session.dialog() instanceof FansSignDialog);
        // Signing in awards 10 intimacy, and the member row's fansSweet becomes 10. The parent
        // button switches to its signed-in label.
        assertEquals("亲密值奖励10", text(Session.dialog(), R.id.tv_heat));
        assertEquals("已打卡", text(d, R.id.tv_submit));
        assertEquals(10, member(b, LiveRoom.ANCHOR, "10001").getInt("fansSweet"));

        View panel = d.findViewById(R.id.ll_content);
        d.findViewById(R.id.ll_userlist).performClick();
        // Session.rows gives each row of the panel as text. The member list must hold a row for 小猫
        // with the 10 just earned.
        Session.until(() -> String.join("\n", Session.rows(panel)).contains("小猫|10|"));
        d.findViewById(R.id.tv_rank).performClick();
        // The rank tab reloads the same panel, so the wait is on the panel's rows and not on a new
        // view.
        Session.until(() -> String.join("\n", Session.rows(panel)).contains("主播二号|10|"));

        d.findViewById(R.id.tv_quit).performClick();
        Dialog quit = Session.dialog();
        assertTrue(quit instanceof FansQuitDialog);
        // Confirming in FansQuitDialog removes the member row, and the parent's button goes back
        // to its join label.
        quit.findViewById(R.id.tv_quit).performClick();
        Session.until(() -> text(d, R.id.tv_submit).equals("加入"));
        assertNull(member(b, LiveRoom.ANCHOR, "10001"));
    }
}
