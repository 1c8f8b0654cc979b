/*
 * Extends LiveRoom and uses its room activity act and backend b, with 10001 as the viewer. danmu
 * opens the chat input, switches it to danmaku mode, checks that the hint names the 10 cost, and
 * sends. Each test then reads the viewer's userMoney. The flying test listens on every lane of the
 * danmu view for added children, since a danmaku view is removed once it has crossed. The balance
 * test starts the viewer with 5, and the Enter test sends from the keyboard instead of the send
 * button.
 */
package com.ralrinia.doumao.ui;

import com.ralrinia.doumao.Session;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralrinia.doumao.R;

import org.calmedex.common.AlertDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 21: a paid danmaku flies over the room; without enough balance the user is sent to the wallet. */
@RunWith(RobolectricTestRunner.class)
public class LiveDanmuTest extends LiveRoom {
    private Dialog danmu(String text) {
        act.findViewById(R.id.iv_chat).performClick();
        Dialog input = Session.dialog();
        // The danmaku switch must be on before sending; the hint check below confirms the input is
        // in danmaku mode.
        input.findViewById(R.id.sb_damnu).performClick();
        EditText et = input.findViewById(R.id.editTextMessage);
        assertEquals("弹幕需花费10猫粮！", et.getHint().toString());
        et.setText(text);
        input.findViewById(R.id.tv_sent).performClick();
        return input;
    }

    @Test
    public void paidDanmakuFliesOverTheRoom() throws Exception {
        // a danmaku crosses the screen and is gone again: record what its lanes show
        StringBuilder shown = new StringBuilder();
        ViewGroup lanes = act.findViewById(R.id.danmu);
        // A listener goes on every lane before sending, so a child added and removed between two
        // polls is still recorded.
        for (int i = 0; i < lanes.getChildCount(); i++)
            ((ViewGroup) lanes.getChildAt(i)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                public void onChildViewAdded(View parent, View child) {
                    shown.append(Session.texts(child));
                }

                public void onChildViewRemoved(View parent, View child) {
                }
            });
        danmu("主播加油");
        Session.until(() -> shown.toString().contains("主播加油"));
        // 1000 − 10 = 990: one danmaku, charged once.
        assertEquals("990", b.find("users", "userId", "10001").getString("userMoney"));
    }

    @Test
    public void lowBalanceOpensTheWallet() throws Exception {
        b.find("users", "userId", "10001").put("userMoney", "5");
        danmu("主播加油");
        Session.until(() -> Session.dialog() instanceof AlertDialog);
        Session.dialog().findViewById(R.id.tv_ok).performClick();
        Intent next = Session.next();
        assertEquals(WalletAct.class.getName(), next.getComponent().getClassName());
        // 5 is below the 10 a danmaku costs, so nothing is charged and the wallet is offered
        // instead.
        assertEquals("5", b.find("users", "userId", "10001").getString("userMoney"));
    }

    /** Enter on a keyboard sends the typed danmaku once, and the user pays for one. */
    @Test
    public void enterKeySendsOneDanmaku() throws Exception {
        act.findViewById(R.id.iv_chat).performClick();
        Dialog input = Session.dialog();
        input.findViewById(R.id.sb_damnu).performClick();
        EditText et = input.findViewById(R.id.editTextMessage);
        et.setText("主播加油");
        // Both the down and the up event are dispatched. A balance of 990 rather than 980 shows
        // the pair produced exactly one send and one charge.
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Session.quiet();
        assertEquals("990", b.find("users", "userId", "10001").getString("userMoney"));
    }
}
