/*
 * Checks noble title and month card purchases up to the payment step, the month card's daily
 * package, and the equipment page. Both payments go through the Alipay option: the backend records
 * one order, the payment is then cancelled, and the title is not granted. The own helper builds an
 * owned-table row for user 10001. Tests put such rows into the backend before opening a page, so
 * the page finds the item already owned.
 */
package com.ralrinia.doumao.ui;

import android.view.View;
import android.widget.Switch;

import com.ralrinia.doumao.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static com.ralrinia.doumao.Session.*;
import static org.junit.Assert.*;

/** Jobs 85-87: noble title and month card run up to the (unpaid) payment; the card's daily package; equipment. */
@RunWith(RobolectricTestRunner.class)
public class NobleCardEquipTest {
    private Backend b;

    @Before
    public void setUp() {
        b = signIn("10001");
        mainLoaded();
    }

    /**
     * Builds an owned row for user 10001 with the given kind, item and isUsed flag, an end time
     * many years ahead, and a fixed create time.
     */
    private static JSONObject own(String kind, String item, int used) throws Exception {
        return new JSONObject().put("userId", "10001").put("kind", kind).put("itemId", item).put("isUsed", used)
                .put("endTime", "2099-01-01 00:00:00").put("createTime", "2024-01-01 00:00:00");
    }

    @Test
    public void nobleTitlePaymentLeftUnpaid() throws Exception {
        NobleAct act = Robolectric.buildActivity(NobleAct.class).setup().get();
        until(() -> find(act.getWindow().getDecorView(), "当前未开通贵族") != null); // the titles' data is in
        act.findViewById(R.id.stv_open).performClick();
        // Choosing Alipay creates the order before the payment step; the payment is then
        // cancelled, so the order stays unpaid.
        dialogClickText("支付宝");
        until(() -> b.table("orders").length() == 1);
        // The title's order is for money 30.
        assertEquals(30, b.table("orders").getJSONObject(0).getInt("money"));
        untilToast("用户中途取消");
        // The title is still unset. nobleTitle falls back to "0" when the user has no
        // nobilityBaseId, so a missing field and a zero title both read "0".
        assertEquals("0", nobleTitle(b));
    }

    private static String nobleTitle(Backend b) {
        return b.find("users", "userId", "10001").optString("nobilityBaseId", "0");
    }

    @Test
    public void monthCardPaymentAndDailyPackage() throws Exception {
        MouthCardAct act = Robolectric.buildActivity(MouthCardAct.class).setup().get();
        until(() -> find(act.getWindow().getDecorView(), "30元/月，开通立享以上所有福利") != null); // the card's data is in
        act.findViewById(R.id.tv_open).performClick();
        dialogClickText("支付宝");
        until(() -> b.table("orders").length() == 1);
        // The order's what field names the product by kind and id, here the month card with id 1.
        assertEquals("monthCard:1", b.table("orders").getJSONObject(0).getString("what"));

        // Grants the card straight into the backend, so a new MouthCardAct treats it as owned and
        // offers renewal and the daily package.
        b.table("owned").put(own("monthCard", "1", 1));
        MouthCardAct again = Robolectric.buildActivity(MouthCardAct.class).setup().get();
        until(() -> find(again.getWindow().getDecorView(), "立即续费") != null);
        again.findViewById(R.id.stv_get).performClick();
        untilToast("领取成功");
        // Claiming the package shows up in the user's userDiamond, which reads 60 afterwards.
        assertEquals("60", b.find("users", "userId", "10001").getString("userDiamond"));
    }

    @Test
    public void equipNumberAndRecycleIt() throws Exception {
        b.table("owned").put(own("num", "1", 1));
        // The number is both owned and assigned to 10001 in liangs; recycling it must later clear
        // that owner.
        b.find("liangs", "liangBaseId", "1").put("ownerId", "10001");
        b.table("owned").put(own("car", "2", 1));
        EquipAct act = Robolectric.buildActivity(EquipAct.class).setup().get();
        View root = act.getWindow().getDecorView();
        until(() -> find(root, "88888") != null && find(root, "跑车") != null);
        ((Switch) act.findViewById(R.id.sb)).setChecked(true);
        until(() -> "88888".equals(b.find("users", "userId", "10001").optString("liangNumber")));
        act.findViewById(R.id.tv_recycle).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.stv_ok).performClick();
        // Recycling, confirmed in the dialog, gives tickets and frees the number: userTicketCount
        // becomes 2 and ownerId reads empty.
        until(() -> b.find("users", "userId", "10001").optInt("userTicketCount") == 2);
        assertEquals("", b.find("liangs", "liangBaseId", "1").optString("ownerId"));
    }
}
