/*
 * Checks sending and grabbing a room red packet as the signed-in viewer of LiveRoom's anchor,
 * using act, b and me() from LiveRoom. send opens the red-packet dialog, types an amount and a
 * number of parts, and confirms. sent first sets the balance to 6000, sends 5000 in 20 parts and
 * waits for the room badge. openButton opens the packet list from that badge and returns its first
 * row's open button. The amounts add up as 6000 − 5000 = 1000 left after sending, and a grab of
 * 5000 / 20 = 250 raises that to 1250.
 */
package com.ralrinia.doumao.ui;

import com.ralrinia.doumao.Session;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.dialog.OpenRedDialog;
import com.ralrinia.doumao.ui.dialog.RedPackDialog;

import org.calmedex.common.AlertDialog;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 33 and 34: a red packet sent into the room, then grabbed from the badge at the top of the room. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest extends LiveRoom {
    private void send(String money, String number) {
        // The red-packet icon in the room opens the send dialog.
        act.findViewById(R.id.iv_red).performClick();
        Dialog d = Session.dialog();
        ((EditText) d.findViewById(R.id.et_money)).setText(money);
        ((EditText) d.findViewById(R.id.et_num)).setText(number);
        // The confirm button is tapped without any wait; any refusal or request follows
        // asynchronously.
        d.findViewById(R.id.stv_ok).performClick();
    }

    /** Sends a packet of 5000 in 20 parts and waits for the room's red-packet badge. */
    private View sent() throws Exception {
        // The balance is stored as a string; 6000 covers the 5000 sent.
        me().put("userMoney", "6000");
        send("5000", "20");
        View badge = act.findViewById(R.id.trpv);
        // The badge appears only once the room learns of the packet.
        Session.until(() -> badge.getVisibility() == View.VISIBLE);
        return badge;
    }

    /** Opens the packet list from the badge; the open button of its first row. */
    private View openButton(View badge) {
        badge.performClick();
        Dialog d = Session.dialog();
        // The badge must open the packet list dialog, not a grab result.
        assertTrue(d instanceof OpenRedDialog);
        RecyclerView rv = d.findViewById(R.id.recyclerView);
        // The list rows load asynchronously.
        Session.until(() -> rv.getChildCount() > 0);
        return rv.getChildAt(0).findViewById(R.id.iv_open);
    }

    @Test
    public void redPacketIsPaidAndAnnounced() throws Exception {
        View badge = sent();
        // The badge's texts include the packet's label and amount on two lines.
        assertTrue(Session.texts(badge).contains("红包\n5000"));
        // The balance is reduced by exactly the amount sent.
        assertEquals("1000", me().getString("userMoney"));
        // All 20 parts are still unclaimed.
        assertEquals(20, b.find("redPackets", "anchorId", LiveRoom.ANCHOR).getInt("left"));
    }

    @Test
    public void redPacketTooSmallIsRefusedBeforeSending() throws Exception {
        // 4000 is below the 5000 minimum, so no balance top-up is needed to reach the check.
        send("4000", "20");
        Session.until(() -> "红包金额不能小于5000猫粮~".equals(Session.toast()));
        Session.quiet();
        // The packet table stays empty, so the refusal comes before any request.
        assertEquals(0, b.table("redPackets").length());
    }

    @Test
    public void redPacketWithoutBalanceOffersTheWallet() throws Exception {
        // Without a top-up the balance stays at 1000, below the 5000 asked for.
        send("5000", "20");
        Session.until(() -> Session.dialog() instanceof AlertDialog);
        // Confirming the alert leads to the wallet screen.
        Session.dialog().findViewById(R.id.tv_ok).performClick();
        Intent next = Session.next();
        assertEquals(WalletAct.class.getName(), next.getComponent().getClassName());
        // Nothing is debited when the balance is too low.
        assertEquals("1000", me().getString("userMoney"));
    }

    @Test
    public void redPacketGrabbedOnceOnly() throws Exception {
        View badge = sent();
        openButton(badge).performClick();
        Session.until(() -> Session.dialog() instanceof RedPackDialog);
        // Each part is worth 5000 / 20 = 250.
        assertEquals("250猫粮", ((TextView) Session.dialog().findViewById(R.id.tv_money)).getText().toString());
        // The grab is also announced in the room chat.
        Session.until(() -> LiveRoom.chat(act).toString().contains("在红包雨中抢到250猫粮"));
        // 1000 left after sending, plus the 250 grabbed.
        assertEquals("1250", me().getString("userMoney"));
        // a second time: the list shows it as taken and a tap gets nothing
        openButton(badge).performClick();
        Session.quiet();
        assertTrue(Session.dialog() instanceof OpenRedDialog);
        // The second tap leaves the list dialog on top and the balance unchanged.
        assertEquals("1250", me().getString("userMoney"));
        // Exactly one part was taken: 20 became 19.
        assertEquals(19, b.find("redPackets", "anchorId", LiveRoom.ANCHOR).getInt("left"));
    }

    @Test
    public void redPacketAlreadyEmptyShowsNoneLeft() throws Exception {
        View badge = sent();
        View open = openButton(badge);
        // Emptied after the list is shown but before the tap, so the grab request finds no parts
        // left.
        b.find("redPackets", "anchorId", LiveRoom.ANCHOR).put("left", 0); // the others were quicker
        open.performClick();
        Session.until(() -> Session.dialog() instanceof RedPackDialog);
        // The none-left result has no amount view.
        assertNull(Session.dialog().findViewById(R.id.tv_money));
        // The balance stays at what was left after sending.
        assertEquals("1000", me().getString("userMoney"));
    }
}
