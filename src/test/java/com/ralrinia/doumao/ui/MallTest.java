/*
 * Buys items from the mall pages of MainAct for user 10001 and checks the backend after each
 * purchase. The mall helper taps the mall menu item, waits for MallFrag, taps the named tab and
 * returns that page fragment's view. The owns helper waits until the owned table has a row for
 * this user, kind and item. Purchases are checked by toast, by the userMoney read from me, and by
 * the ownership row. The failing-list test swaps one backend handler and puts the wallet handlers
 * back in finally.
 */
package com.ralrinia.doumao.ui;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.UserInfo;
import com.ralrinia.doumao.ui.fragment.BubbleFrag;
import com.ralrinia.doumao.ui.fragment.HeadPortraitFrag;
import com.ralrinia.doumao.ui.fragment.MallCarsFrag;
import com.ralrinia.doumao.ui.fragment.MallFrag;
import com.ralrinia.doumao.ui.fragment.MallNumFrag;
import com.ralrinia.doumao.ui.fragment.MallVipFrag;
import com.ralrinia.doumao.ui.fragment.StealthFrag;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static com.ralrinia.doumao.Session.*;
import static org.junit.Assert.*;

/** Jobs 79-84: buy VIP (and too low a balance: 97), a car, a pretty number, the stealth card, a head frame, a bubble. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {
    private Backend b;
    /**
     * User 10001's row from the backend's users table, looked up once in setUp and read for
     * userMoney after purchases.
     */
    private JSONObject me;
    private MainAct main;

    @Before
    public void setUp() {
        b = signIn("10001");
        main = home();
        // Waits until UserInfo holds the base info loaded after MainAct starts, before any mall
        // tab is opened.
        until(() -> UserInfo.getBaseInfo() != null);
        me = b.find("users", "userId", "10001");
    }

    /** Taps MainAct's mall tab, then the page's tab in the mall; the page's view. */
    private View mall(String tab, Class<? extends Fragment> page) {
        // Both the mall menu item and the page's tab are picked by their caption, not by index.
        click(exact(main.findViewById(R.id.menu), "商城"));
        // Both the fragment and its view must exist before the tab layout inside it can be
        // searched.
        until(() -> fragment(main, MallFrag.class) != null && fragment(main, MallFrag.class).getView() != null);
        click(exact(fragment(main, MallFrag.class).getView().findViewById(R.id.tablayout), tab));
        until(() -> fragment(main, page) != null && fragment(main, page).getView() != null);
        return fragment(main, page).getView();
    }

    private void owns(String kind, String item) {
        until(() -> {
            // Scans the whole owned table on each poll and matches user, kind and item as strings;
            // optString gives an empty string for a missing field instead of throwing.
            for (int i = 0; i < b.table("owned").length(); i++) {
                JSONObject o = b.table("owned").getJSONObject(i);
                if (o.optString("userId").equals("10001") && o.optString("kind").equals(kind) && o.optString("itemId").equals(item)) return true;
            }
            return false;
        });
    }

    @Test
    public void vipFromTheMallTab() throws Exception {
        View vip = mall("特权", MallVipFrag.class);
        until(() -> exact(vip, "开通会员") != null);
        exact(vip, "开通会员").performClick();
        // The purchase dialog appears after the tap, so the test waits for a dialog with a submit
        // button before pressing it.
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.submit) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        untilToast("开通成功");
        assertEquals("700", me.getString("userMoney"));
        owns("vip", "1");

        // With the balance set to 100, the renewal must be refused with the low-balance toast and
        // leave userMoney at 100.
        me.put("userMoney", "100");
        // Once VIP is owned, the page's button reads renew instead of open, which shows the page
        // reloaded after the purchase.
        until(() -> exact(vip, "续费会员") != null);
        exact(vip, "续费会员").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        untilToast("余额不足，请充值");
        assertEquals("100", me.getString("userMoney"));
    }

    @Test
    public void carAndStealthCard() throws Exception {
        View cars = mall("座驾", MallCarsFrag.class);
        until(() -> cars.findViewById(R.id.stv_buy) != null);
        cars.findViewById(R.id.stv_buy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        untilToast("购买成功");
        owns("car", "1");
        assertEquals("900", me.getString("userMoney"));

        View stealth = mall("隐身卡", StealthFrag.class);
        until(() -> exact(stealth, "开通特权") != null);
        // The stealth card is bought from its submit button and confirmed with the dialog's ok;
        // the button then changes to renew.
        stealth.findViewById(R.id.stv_submit).performClick();
        dialogClick(R.id.tv_ok);
        until(() -> exact(stealth, "立即续费") != null);
        owns("hide", "1");
        // The balance falls from 900 after the car to 400 after the stealth card, so the card cost
        // 500.
        assertEquals("400", me.getString("userMoney"));
    }

    @Test
    public void prettyNumberBySearch() throws Exception {
        View act = mall("靓号", MallNumFrag.class);
        EditText et = act.findViewById(R.id.et_txt);
        until(() -> exact(act, "88888") != null);
        et.setText("888");
        et.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // Searching for 888 keeps 88888 and drops 66666, which shows the list was filtered by the
        // search.
        until(() -> exact(act, "88888") != null && exact(act, "66666") == null);
        act.findViewById(R.id.stv_buy).performClick();
        // The number page's confirm dialog uses stv_buy as its button rather than submit.
        ShadowDialog.getLatestDialog().findViewById(R.id.stv_buy).performClick();
        untilToast("购买成功");
        owns("num", "1");
        assertEquals("200", me.getString("userMoney"));
    }

    @Test
    public void keyboardSearchKeepsSearchingInAnotherTab() {
        View act = mall("靓号", MallNumFrag.class);
        EditText et = act.findViewById(R.id.et_txt);
        until(() -> exact(act, "88888") != null);
        et.setText("888");
        et.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        until(() -> exact(act, "66666") == null);
        // After the keyboard search, switching to the six-digit tab must keep the term, so 123456,
        // which does not contain 888, must not be listed.
        click(exact(act.findViewById(R.id.ll_tab), "六位号"));
        quiet();
        assertNull(exact(act, "123456"));
    }

    @Test
    public void failedNumberListShowsTheFailure() {
        // Replaces the Shop/shopLiangList handler with one that always fails with this message, so
        // the page gets an error response.
        b.register("Shop/shopLiangList", req -> {
            throw new Backend.Fail(0, "系统维护中");
        });
        try {
            View act = mall("靓号", MallNumFrag.class);
            untilToast("系统维护中");
            until(() -> exact(act, "加载失败！") != null);
        } finally {
            // Re-registers WalletActions' handlers even when an assertion failed, undoing the
            // failing handler.
            backend.WalletActions.register(b);
        }
    }

    @Test
    public void headFrameAndBubble() throws Exception {
        View frames = mall("头像框", HeadPortraitFrag.class);
        until(() -> frames.findViewById(R.id.stv_buy) != null);
        frames.findViewById(R.id.stv_buy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        untilToast("购买成功");
        owns("frame", "1");
        View bubbles = mall("气泡", BubbleFrag.class);
        until(() -> bubbles.findViewById(R.id.stv_buy) != null);
        bubbles.findViewById(R.id.stv_buy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        // The bubble purchase has no toast check; instead the balance is awaited until it reaches
        // 650, the figure after both the frame and the bubble.
        until(() -> me.getString("userMoney").equals("650"));
        owns("bubble", "1");
    }
}
