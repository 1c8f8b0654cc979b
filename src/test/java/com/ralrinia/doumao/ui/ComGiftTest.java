/*
 * Drives the community feed's gift dialog under Robolectric against the backend that Session
 * provides, and checks both the dialog and the backend tables. gifts() counts giftLog rows for one
 * sender and recipient pair, so a send can be measured against a count taken before it. The test
 * sends one gift that goes through. It then lowers the stored balance behind the dialog and checks
 * that a second send is refused, with the balance and gift count unchanged. The UI changes only
 * after the backend answers, so each check polls with Session.until.
 */
package com.ralrinia.doumao.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.Session;
import com.ralrinia.doumao.ui.dialog.ComGiftDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 39: a gift to a post's author from the community feed; the price leaves the sender, the author gets it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ComGiftTest {

    private Backend b;

    @Before
    public void setUp() {
        b = Session.backend();
    }

    /**
     * Reads the whole giftLog table on every call, so it also counts rows added since the last
     * call. Both ids must match, so gifts in the other direction or to other users are not
     * counted.
     */
    private int gifts(String from, String to) {
        int n = 0;
        for (int i = 0; i < b.table("giftLog").length(); i++) {
            JSONObject g = b.table("giftLog").optJSONObject(i);
            if (from.equals(g.optString("fromUserId")) && to.equals(g.optString("toUserId"))) n++;
        }
        return n;
    }

    @Test
    public void giftToPostAuthor() throws Exception {
        MainAct main = CommunityTest.community("10001");
        View feed = CommunityTest.tab(main, 0);
        Session.until(() -> Session.find(feed, "今天的新裙子好看吗") != null);
        Session.row(feed, "今天的新裙子好看吗").findViewById(R.id.iv_gift).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ComGiftDialog);
        View root = d.getWindow().getDecorView();
        assertEquals("送给 喵星主播", ((TextView) d.findViewById(R.id.tv_name)).getText().toString());
        // Looks for tv_money inside the container that holds tv_zuan, so the number read is the
        // balance shown beside that icon and not some other view with the same id.
        TextView balance = (TextView) ((View) d.findViewById(R.id.tv_zuan).getParent()).findViewById(R.id.tv_money);
        // Waits until the balance (1000) and the gift list have both loaded, so the baseline count
        // and the item lookup see a settled dialog.
        Session.until(() -> "1000".equals(balance.getText().toString()) && Session.exact(root, "棒棒糖") != null);
        // Baseline taken after loading, because giftLog may already hold rows for this pair from
        // the fixtures.
        int before = gifts("10001", "30002");
        View item = Session.exact(root, "棒棒糖");
        while (item.getId() != R.id.cl_content) item = (View) item.getParent();
        item.performClick();
        assertTrue(Session.exact(d.findViewById(R.id.ll_g_note), "甜甜的棒棒糖") != null);   // the gift's note
        d.findViewById(R.id.tv_sent).performClick();
        // One lollipop costs 100 here: 1000 shown before, 900 after, and the backend's userMoney
        // must agree.
        Session.until(() -> "900".equals(balance.getText().toString()));
        assertEquals("900", b.find("users", "userId", "10001").getString("userMoney"));
        assertEquals(before + 1, gifts("10001", "30002"));
        // the balance fell elsewhere meanwhile: the backend refuses with 97 and nothing is booked
        b.find("users", "userId", "10001").put("userMoney", "5");
        d.findViewById(R.id.tv_sent).performClick();
        Session.until(() -> "余额不足".equals(Session.toast()));
        // The refused send leaves the balance at 5, and the count below stays at before + 1.
        assertEquals("5", b.find("users", "userId", "10001").getString("userMoney"));
        assertEquals(before + 1, gifts("10001", "30002"));
    }
}
