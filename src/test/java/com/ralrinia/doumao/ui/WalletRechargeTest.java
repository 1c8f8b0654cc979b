/*
 * Signs in as 10001 with the main screen loaded, then drives the recharge screens up to the
 * payment sheet and checks what reaches the backend's orders table. onlyOrder waits until exactly
 * one order row exists and returns it. The tests pick a package, enter a custom amount for another
 * user, and buy the first-recharge offer and a daily package. Each checks the order's money,
 * target or tag, and the first also checks that userMoney stays at 1000 because the payment never
 * completes. The last test picks a tier that the server's list lacks and expects no order at all.
 */
package com.ralrinia.doumao.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.dialog.ActionSheet;
import com.ralrinia.doumao.ui.dialog.DailyBenefitsDialog;
import com.ralrinia.doumao.ui.dialog.FirstRechargeDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static com.ralrinia.doumao.Session.*;
import static org.junit.Assert.*;

/**
 * Jobs 72-74: recharge a package or a custom amount for another user, the first-recharge offer and the daily
 * packages; each runs up to the payment, which the billing stand-ins answer unpaid, and the balance stays.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletRechargeTest {
    private Backend b;
    private MainAct main;

    @Before
    public void setUp() {
        b = signIn("10001");
        main = mainLoaded();
    }

    private JSONObject onlyOrder() throws Exception {
        // The wait succeeds only at exactly one row, so a second order created in the same test
        // would keep it waiting.
        until(() -> b.table("orders").length() == 1);
        return b.table("orders").getJSONObject(0);
    }

    @Test
    public void packageRechargeLeftUnpaid() throws Exception {
        MyWalletAct my = Robolectric.buildActivity(MyWalletAct.class).setup().get();
        my.findViewById(R.id.iv_ml).performClick();
        WalletAct act = open(WalletAct.class);
        ViewGroup cv = act.findViewById(R.id.cv);
        // The package grid fills asynchronously with four entries: index 1 is the 30 package and
        // index 3 is the custom-amount entry.
        until(() -> cv.getChildCount() == 4);
        cv.getChildAt(1).performClick();
        // Choosing the package sets the shown pay amount, which the order's money must then match.
        assertEquals("30", text(act.getWindow().getDecorView(), R.id.tv_pay_money));
        act.findViewById(R.id.tv_submit).performClick();
        dialogClickText("支付宝");
        JSONObject order = onlyOrder();
        assertEquals(30, order.getInt("money"));
        assertEquals("unpaid", order.getString("status"));
        untilToast("用户中途取消");
        // The balance stays at 1000 because the order is left unpaid.
        assertEquals("1000", b.find("users", "userId", "10001").getString("userMoney"));
    }

    @Test
    public void customAmountForAnotherUser() throws Exception {
        WalletAct act = Robolectric.buildActivity(WalletAct.class).setup().get();
        ViewGroup cv = act.findViewById(R.id.cv);
        until(() -> cv.getChildCount() == 4);
        ((EditText) act.findViewById(R.id.et_id)).setText("10201");
        untilText(act.getWindow().getDecorView(), R.id.tv_user_name, "阿狸");
        cv.getChildAt(3).performClick();
        ((EditText) act.findViewById(R.id.et_money)).setText("8");
        act.findViewById(R.id.tv_submit).performClick();
        dialogClickText("支付宝");
        JSONObject order = onlyOrder();
        assertEquals("10201", order.getString("forUserId"));
        assertEquals(8, order.getInt("money"));
    }

    @Test
    public void roomOffersTheFirstRechargeToWhoNeverPaid() throws Exception {
        LiveRoom.signIn("10001");
        LiveRoom.enter(LiveRoom.ANCHOR);
        // The room shows the first-recharge offer by itself for a user with no paid order.
        until(() -> dialog() instanceof FirstRechargeDialog);
    }

    @Test
    public void firstRechargeAndDailyPackages() throws Exception {
        new FirstRechargeDialog(main).show();
        untilDialog("炫酷座驾3天");
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.iv_get).performClick();
        dialogClickText("微信");
        // iv_get buys the offer's selected tier, whose order is for 6.
        assertEquals(6, onlyOrder().getInt("money"));
        // The toast reports that the chosen payment app is missing, so the flow stops before
        // payment.
        untilToast("未检测微信，请确认安装后再试！");

        DailyBenefitsDialog.start();
        untilDialog("鲜花");
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.iv_get).performClick();
        dialogClickText("支付宝");
        // The daily package adds a second order, and its "what" tag records which daily charge was
        // bought.
        until(() -> b.table("orders").length() == 2);
        assertEquals("dayCharge:1", b.table("orders").getJSONObject(1).getString("what"));
    }

    /** The offer's third tier, which the server's list lacks, takes no order and the room does not crash. */
    @Test
    public void firstRechargeTierTheServerLacksTakesNoOrder() throws Exception {
        LiveRoom.signIn("10001");
        LiveRoom.enter(LiveRoom.ANCHOR);
        until(() -> dialog() instanceof FirstRechargeDialog);
        android.app.Dialog offer = dialog();
        untilDialog("炫酷座驾3天");
        // iv_yibai selects the tier that the server does not list, before iv_get tries to buy it.
        offer.findViewById(R.id.iv_yibai).performClick();
        offer.findViewById(R.id.iv_get).performClick();
        // a payment sheet, if one is offered, is answered as a user would
        if (dialog() instanceof ActionSheet) dialogClickText("微信");
        quiet();
        // An empty orders table shows that the missing tier never reached the order request.
        assertEquals(0, b.table("orders").length());
    }
}
