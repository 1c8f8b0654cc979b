package com.ralrinia.doumao.ui;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.dialog.GuardDialog;

import org.calmedex.common.AlertDialog;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 37: a viewer opens, then renews, a guard for the anchor; without balance the wallet is offered. */
@RunWith(RobolectricTestRunner.class)
public class GuardTest {
    private Backend b;
    private LivePlayActivity act;

    @Before
    public void setUp() throws Exception {
        b = LiveRoom.signIn("10001");
        act = LiveRoom.enter(LiveRoom.ANCHOR);
    }

    private JSONObject me() {
        return b.find("users", "userId", "10001");
    }

    /** Opens the guard sheet and waits for the three offers. */
    private Dialog sheet() {
        act.findViewById(R.id.tv_guard).performClick();
        Dialog d = LiveRoom.latestDialog();
        assertTrue(d instanceof GuardDialog);
        LiveRoom.until(() -> LiveRoom.texts(d.findViewById(R.id.ll_sel_type)).contains("月守护|现价:300猫粮"));
        return d;
    }

    private void buy(Dialog d) {
        d.findViewById(R.id.stv_btn).performClick();
        LiveRoom.latestDialog().findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void guardIsOpenedThenRenewed() throws Exception {
        Dialog d = sheet();
        buy(d);
        TextView btn = d.findViewById(R.id.stv_btn);
        LiveRoom.until(() -> btn.getText().toString().equals("立即续费"));
        assertEquals("700", me().getString("userMoney"));
        assertTrue(LiveRoom.texts(d.findViewById(R.id.recyclerView)).contains("小猫"));
        LiveRoom.until(() -> LiveRoom.chat(act).toString().contains("小猫开通了 月守护"));
        String until = ((TextView) d.findViewById(R.id.tv_point)).getText().toString();
        buy(d);
        LiveRoom.until(() -> !((TextView) d.findViewById(R.id.tv_point)).getText().toString().equals(until));
        assertEquals("400", me().getString("userMoney"));
        int rows = 0;
        for (int i = 0; i < b.table("guards").length(); i++)
            if (LiveRoom.ANCHOR.equals(b.table("guards").getJSONObject(i).getString("anchorId"))) rows++;
        assertEquals(1, rows);
    }

    @Test
    public void guardWithoutBalanceOffersTheWallet() throws Exception {
        me().put("userMoney", "100");
        buy(sheet());
        LiveRoom.until(() -> LiveRoom.texts(LiveRoom.latestDialog().getWindow().getDecorView()).contains("余额不足，是否充值？"));
        LiveRoom.latestDialog().findViewById(R.id.tv_ok).performClick();
        Intent next = LiveRoom.started(act);
        assertEquals(WalletAct.class.getName(), next.getComponent().getClassName());
        assertEquals("100", me().getString("userMoney"));
    }
}
