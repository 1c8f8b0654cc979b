/*
 * Signs in as 10001 with the main screen loaded, then checks the wallet's record lists, the
 * diamond mall and the promotion screens against rows in the backend. Records are either seeded
 * straight into walletRecords or produced by sending a gift in a live room. The lists are then
 * awaited by their visible text. The mall test exchanges one item, checks the user's diamond and
 * ticket fields, and then expects a larger exchange to be refused with the balance unchanged.
 */
package com.ralrinia.doumao.ui;

import android.content.Intent;
import android.view.View;

import com.ralrinia.doumao.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static com.ralrinia.doumao.Session.*;
import static org.junit.Assert.*;

/** Jobs 75-78: wallet records by kind, diamond records, the diamond mall (too few diamonds refused), promotion. */
@RunWith(RobolectricTestRunner.class)
public class WalletRecordsTest {
    private Backend b;

    @Before
    public void setUp() {
        b = signIn("10001");
        mainLoaded();
    }

    @Test
    public void walletRecordsByKind() throws Exception {
        // A type-1 row's hasZuanCount is shown as the credited line "到账:3000猫粮".
        b.table("walletRecords").put(new JSONObject().put("userId", "10001").put("type", 1).put("chargeMoney", "30")
                .put("hasZuanCount", "3000").put("isReplace", "1").put("friendName", "阿狸").put("createTime", "2024-05-01 10:00:00"));
        // A type-4 row shows userZuanCount as the spend line "支出:100猫粮" and userZuanContent as its
        // text.
        b.table("walletRecords").put(new JSONObject().put("userId", "10001").put("type", 4).put("userZuanLei", "2")
                .put("userZuanCount", "100").put("userZuanContent", "购买小摩托").put("createTime", "2024-05-02 10:00:00"));
        MyWalletAct my = Robolectric.buildActivity(MyWalletAct.class).setup().get();
        my.findViewById(R.id.ll_cz).performClick();
        // open builds the WalletListAct that the tap on ll_cz started.
        WalletListAct act = open(WalletListAct.class);
        View root = act.getWindow().getDecorView();
        until(() -> find(root, "到账:3000猫粮") != null && find(root, "购买小摩托") != null);
        assertNotNull(find(root, "支出:100猫粮"));
    }

    @Test
    public void sentGiftIsListed() throws Exception {
        LiveRoom.signIn("10001");
        LivePlayActivity room = LiveRoom.enter(LiveRoom.ANCHOR);
        room.findViewById(R.id.iv_gift).performClick();
        android.app.Dialog panel = dialog();
        GiftTest.pick(panel, 0, "小心心");
        panel.findViewById(R.id.tv_sent).performClick();
        // The gift costs 10, so the panel's balance drops from 1000 to 990 before the records are
        // opened.
        until(() -> "990".equals(GiftTest.balance(panel)));
        MyWalletAct my = Robolectric.buildActivity(MyWalletAct.class).setup().get();
        my.findViewById(R.id.ll_sl).performClick();
        View root = open(WalletListAct.class).getWindow().getDecorView();
        // The spend of 10 is listed together with the anchor who received the gift.
        until(() -> find(root, "支出:10猫粮") != null && find(root, "主播二号") != null);
    }

    @Test
    public void diamondMallAndRecords() throws Exception {
        DiamondAct act = Robolectric.buildActivity(DiamondAct.class).setup().get();
        View root = act.getWindow().getDecorView();
        until(() -> find(root, "20钻石") != null);
        find(root, "20钻石").performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_buy).performClick();
        untilToast("兑换成功");
        JSONObject me = b.find("users", "userId", "10001");
        // After the 20-diamond exchange, userDiamond reads 30 and one ticket is added.
        assertEquals("30", me.getString("userDiamond"));
        assertEquals(1, me.getInt("userTicketCount"));
        find(root, "100钻石").performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_buy).performClick();
        // The 100-diamond item costs more than the 30 diamonds that remain, so the exchange is
        // refused.
        untilToast("钻石不足");
        assertEquals("30", me.getString("userDiamond"));

        DiamondListAct list = Robolectric.buildActivity(DiamondListAct.class).setup().get();
        // The diamond record list shows the exchange made above.
        until(() -> find(list.getWindow().getDecorView(), "兑换靓号券") != null);
    }

    @Test
    public void promotionAndReferrals() {
        PromotionAct act = Robolectric.buildActivity(PromotionAct.class).setup().get();
        // tv_p_num shows a referral count of 1, and IncomeAct lists the referred user.
        untilText(act.getWindow().getDecorView(), R.id.tv_p_num, "1");
        IncomeAct income = Robolectric.buildActivity(IncomeAct.class).setup().get();
        until(() -> find(income.getWindow().getDecorView(), "阿狸") != null);
    }
}
