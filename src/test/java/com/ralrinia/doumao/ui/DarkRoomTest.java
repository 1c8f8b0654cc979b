package com.ralrinia.doumao.ui;

import com.ralrinia.doumao.Session;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.dialog.DarkRoomDialog;
import com.ralrinia.doumao.ui.dialog.GiftDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.ActActions;
import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 40: an anchor in the PK dark room is rescued by viewers sending the rescue gift the dark-room sheet offers. */
@RunWith(RobolectricTestRunner.class)
public class DarkRoomTest {
    private static final String ANCHOR = "20802";
    private Backend b;
    private LivePlayActivity act;

    @Before
    public void setUp() throws Exception {
        b = LiveRoom.signIn("10001");
        ActActions.block(b, ANCHOR); // as a lost PK leaves the anchor (the rule: 2 × 救援星 within 30 minutes)
        act = LiveRoom.enter(ANCHOR);
    }

    private String money() {
        return b.find("users", "userId", "10001").optString("userMoney");
    }

    /** The panel's item of the rescue gift as shown now, or null. */
    private static View rescueItem(View decor) {
        View v = Session.exact(decor, "救援星");
        if (v == null || !v.isShown()) return null;
        while (v.getId() != R.id.cl_content) v = (View) v.getParent();
        return v;
    }

    /** Taps the anchor, reads the sheet's rescue offer, confirms it and sends the gift the panel preselects. */
    private void rescue(String need, String moneyAfter) {
        act.findViewById(R.id.ll_anchor).performClick();
        Dialog dark = Session.dialog();
        assertTrue(dark instanceof DarkRoomDialog);
        TextView title = dark.findViewById(R.id.tv_title);
        Session.until(() -> title.getText().toString().contains("解救主播需要" + need + "个PK解救，共消费50猫粮"));
        assertTrue(((TextView) dark.findViewById(R.id.tv_time)).getText().toString().matches("剩余:(30分钟|2\\d分钟(\\d\\d秒)?)"));
        dark.findViewById(R.id.stv_ok).performClick();
        Dialog panel = Session.dialog();
        assertTrue(panel instanceof GiftDialog);
        View decor = panel.getWindow().getDecorView();
        // a panel shows the cached gifts at once; its answer (balance and gifts) binds the pages again, and 500 ms
        // later it picks the gift from the pages bound by then: the answer comes in real time, so the clock stands
        // still until it is in
        for (int i = 0; i < 1000 && !(GiftTest.balance(panel).equals(money()) && rescueItem(decor) != null); i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        Session.until(() -> rescueItem(decor) != null
                && ((SuperTextView) rescueItem(decor).findViewById(R.id.tv_sel)).getStrokeColor() == 0xFF52FDFF);
        panel.findViewById(R.id.tv_sent).performClick();
        Session.until(() -> money().equals(moneyAfter));
        panel.dismiss();
    }

    @Test
    public void rescueGiftsFreeTheAnchor() throws Exception {
        View black = act.findViewById(R.id.iv_black);
        Session.until(() -> black.getVisibility() == View.VISIBLE);
        rescue("2", "950");
        rescue("1", "900");
        // the last rescue gift ends it, and the room is told
        Session.until(() -> LiveRoom.chat(act).toString().contains("主播已被解救出小黑屋！"));
        Session.until(() -> black.getVisibility() == View.GONE);
        assertEquals(0, b.table("pkBlocks").length());
    }
}
