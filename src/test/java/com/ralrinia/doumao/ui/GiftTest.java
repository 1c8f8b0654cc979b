package com.ralrinia.doumao.ui;

import com.ralrinia.doumao.Session;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.dialog.GiftDialog;

import org.calmedex.common.AlertDialog;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 31 and 32: gifts, backpack gifts and red-pack items sent from the gift panel of a live room. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest extends LiveRoom {
    /** Opens the gift panel and waits until the list and the balance are shown. */
    private Dialog panel() {
        act.findViewById(R.id.iv_gift).performClick();
        Dialog d = Session.dialog();
        assertTrue(d instanceof GiftDialog);
        Session.until(() -> balance(d).equals(me().optString("userMoney")));
        return d;
    }

    /** The balance the panel shows (beside the diamonds; the items have a tv_money of their own). */
    static String balance(Dialog d) {
        return ((TextView) ((View) d.findViewById(R.id.tv_zuan).getParent()).findViewById(R.id.tv_money)).getText().toString();
    }

    /** Goes to the panel's page and taps the item showing this text. */
    static void pick(Dialog d, int page, String name) {
        ((ViewPager) d.findViewById(R.id.viewPager)).setCurrentItem(page);
        View[] item = new View[1];
        Session.until(() -> (item[0] = Session.exact(d.getWindow().getDecorView(), name)) != null && item[0].isShown());
        View v = item[0];
        while (v.getId() != R.id.cl_content) v = (View) v.getParent();
        v.performClick();
    }

    @Test
    public void giftIsPaidAndShownInTheRoom() throws Exception {
        Dialog d = panel();
        pick(d, 0, "小心心");
        d.findViewById(R.id.tv_sent).performClick();
        // the room's message is posted before the answer reaches the panel: wait for both
        Session.until(() -> LiveRoom.chat(act).toString().contains("小猫 赠送给  主播二号 小心心:X1") && "990".equals(balance(d)));
        assertEquals("990", me().getString("userMoney"));
        // the room's contribution total: 586 seeded + 10
        assertEquals("596", ((TextView) act.findViewById(R.id.tv_money)).getText().toString());
    }

    @Test
    public void backpackGiftUsesTheBag() throws Exception {
        Dialog d = panel();
        pick(d, 3, "X3"); // the bag's 小心心 (the page of paid gifts has one too)
        d.findViewById(R.id.tv_sent).performClick();
        Session.until(() -> LiveRoom.chat(act).toString().contains("小心心:X1"));
        Session.until(() -> Session.texts(d.getWindow().getDecorView()).contains("X2"));
        assertEquals(2, b.find("giftBag", "giftBagId", "b1").getInt("giftCount"));
        assertEquals("1000", me().getString("userMoney"));
    }

    @Test
    public void giftAboveTheBalanceIsRefused() throws Exception {
        me().put("userMoney", "50");
        Dialog d = panel();
        pick(d, 0, "棒棒糖");
        d.findViewById(R.id.tv_sent).performClick();
        Session.until(() -> "余额不足！".equals(Session.toast()));
        Session.quiet();
        assertEquals("50", me().getString("userMoney"));
    }

    @Test
    public void redPackItemGoesIntoTheRoom() throws Exception {
        Dialog d = panel();
        pick(d, 2, "小红包");
        d.findViewById(R.id.tv_sent).performClick();
        View badge = act.findViewById(R.id.trpv);
        Session.until(() -> badge.getVisibility() == View.VISIBLE);
        assertTrue(Session.texts(badge).contains("红包\n200"));
        assertEquals("800", me().getString("userMoney"));
        assertEquals(4, b.find("redPackets", "anchorId", LiveRoom.ANCHOR).getInt("left"));
    }

    @Test
    public void redPackItemWithoutBalanceOffersTheWallet() throws Exception {
        Dialog d = panel();
        me().put("userMoney", "100");
        pick(d, 2, "小红包");
        d.findViewById(R.id.tv_sent).performClick();
        Session.until(() -> Session.dialog() instanceof AlertDialog);
        Session.dialog().findViewById(R.id.tv_ok).performClick();
        Intent next = Session.next();
        assertEquals(WalletAct.class.getName(), next.getComponent().getClassName());
        assertEquals("100", me().getString("userMoney"));
    }
}
