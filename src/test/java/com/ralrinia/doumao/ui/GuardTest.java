/*
 * Extends LiveRoom and uses its room activity act, backend b and me() for the viewer's own row.
 * The tests tap through the guard sheet, then read the viewer's userMoney and the guards table.
 * sheet opens the sheet and waits until the offers have loaded. buy taps the buy button and
 * confirms the dialog it raises, so it needs a sheet that has loaded. The first test buys twice to
 * check that a renewal updates the existing guard; the second starts with too little balance.
 */
package com.ralrinia.doumao.ui;

import com.ralrinia.doumao.Session;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.dialog.GuardDialog;

import org.calmedex.common.AlertDialog;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 37: a viewer opens, then renews, a guard for the anchor; without balance the wallet is offered. */
@RunWith(RobolectricTestRunner.class)
public class GuardTest extends LiveRoom {
    /** Opens the guard sheet and waits for the three offers. */
    private Dialog sheet() {
        act.findViewById(R.id.tv_guard).performClick();
        Dialog d = Session.dialog();
        assertTrue(d instanceof GuardDialog);
        // The offers arrive asynchronously, so buying before the monthly offer text shows would
        // act on an empty sheet.
        Session.until(() -> Session.texts(d.findViewById(R.id.ll_sel_type)).contains("月守护|现价:300猫粮"));
        return d;
    }

    private void buy(Dialog d) {
        d.findViewById(R.id.stv_btn).performClick();
        // The buy button first raises a confirmation, and the purchase proceeds only after its OK
        // is tapped.
        Session.dialog().findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void guardIsOpenedThenRenewed() throws Exception {
        Dialog d = sheet();
        buy(d);
        TextView btn = d.findViewById(R.id.stv_btn);
        Session.until(() -> btn.getText().toString().equals("立即续费"));
        // The 300 monthly offer leaves 700; the second purchase below brings it to 400.
        assertEquals("700", me().getString("userMoney"));
        assertTrue(Session.texts(d.findViewById(R.id.recyclerView)).contains("小猫"));
        Session.until(() -> LiveRoom.chat(act).toString().contains("小猫开通了 月守护"));
        // The end time shown before renewing; a renewal must change it, which is what the next
        // wait checks.
        String until = ((TextView) d.findViewById(R.id.tv_point)).getText().toString();
        buy(d);
        Session.until(() -> !((TextView) d.findViewById(R.id.tv_point)).getText().toString().equals(until));
        assertEquals("400", me().getString("userMoney"));
        // Counts this anchor's guard rows: renewing must extend the one row, not add a second.
        int rows = 0;
        for (int i = 0; i < b.table("guards").length(); i++)
            if (LiveRoom.ANCHOR.equals(b.table("guards").getJSONObject(i).getString("anchorId"))) rows++;
        assertEquals(1, rows);
    }

    @Test
    public void guardWithoutBalanceOffersTheWallet() throws Exception {
        me().put("userMoney", "100");
        buy(sheet());
        Session.until(() -> Session.texts(Session.dialog().getWindow().getDecorView()).contains("余额不足，是否充值？"));
        Session.dialog().findViewById(R.id.tv_ok).performClick();
        Intent next = Session.next();
        assertEquals(WalletAct.class.getName(), next.getComponent().getClassName());
        // Going to the wallet charges nothing, so the 100 stays.
        assertEquals("100", me().getString("userMoney"));
    }
}
