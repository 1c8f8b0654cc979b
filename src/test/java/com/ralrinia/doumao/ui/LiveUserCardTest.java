/*
 * Drives the user card dialog inside a live room. The first test opens a viewer's card from the
 * audience and waits for the name to load. It then follows from the card, checks the backend's
 * follow from 10001 to 10802, and taps the avatar to start UserInfoAct. The second test opens the
 * anchor's card and walks its settings sheet through block, unblock and block again, checking
 * before each tap that the sheet's label matches the current block state.
 */
package com.ralrinia.doumao.ui;

import android.app.Dialog;
import android.view.View;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.dialog.AnchorInfoDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static com.ralrinia.doumao.Session.dialog;
import static com.ralrinia.doumao.Session.quiet;
import static com.ralrinia.doumao.Session.rows;
import static com.ralrinia.doumao.Session.tap;
import static com.ralrinia.doumao.Session.texts;
import static com.ralrinia.doumao.Session.toast;
import static com.ralrinia.doumao.Session.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 23: a viewer's card, opened by tapping their name in the room's audience: follow from it, open the homepage. */
@RunWith(RobolectricTestRunner.class)
public class LiveUserCardTest {

    @Test
    public void cardFollowsAndOpensTheHomepage() throws Exception {
        Backend b = LiveRoom.signIn("10001");
        LivePlayActivity act = LiveRoom.enter(LiveRoom.ANCHOR);
        Dialog card = LiveRoom.card(act, "贵族大刘");
        assertTrue(card instanceof AnchorInfoDialog);
        until(() -> texts(card.findViewById(R.id.ll_info)).contains("贵族大刘"));
        // The expected text lists the card's three action labels in order, each followed by a
        // separator, while the user is not yet followed.
        assertTrue(texts(card.findViewById(R.id.ll_info)).contains("+关注|私信|送礼|"));
        card.findViewById(R.id.tv_focus).performClick();
        until(() -> texts(card.findViewById(R.id.tv_focus)).contains("已关注"));
        assertTrue(backend.HomeActions.isFollowing(b, "10001", "10802"));

        card.findViewById(R.id.avatar).performClick();
        assertEquals(UserInfoAct.class.getName(), com.ralrinia.doumao.Session.next().getComponent().getClassName());
    }

    @Test
    public void cardBlocksThenUnblocks() throws Exception {
        LiveRoom.signIn("10001");
        LivePlayActivity act = LiveRoom.enter(LiveRoom.ANCHOR);
        act.findViewById(R.id.ll_anchor).performClick();
        Dialog card = dialog();
        until(() -> texts(card.findViewById(R.id.ll_info)).contains("主播二号"));
        // Each step is {label to tap, toast expected}. The sheet must offer 取消拉黑 only when that is
        // the step's label, so the states run unblocked, blocked, then unblocked again.
        String[][] steps = {{"拉黑", "拉黑成功"}, {"取消拉黑", "已取消拉黑"}, {"拉黑", null}};
        for (String[] step : steps) { // the sheet offers what the backend says of the block
            card.findViewById(R.id.iv_setting).performClick();
            Dialog auth = dialog();
            View sheet = auth.getWindow().getDecorView();
            until(() -> String.join("\n", rows(sheet)).contains("举报|"));
            assertEquals(step[0].equals("取消拉黑"), String.join("\n", rows(sheet)).contains("取消拉黑|"));
            // The last step only checks that blocking is offered again after the unblock; its null
            // toast ends the loop before any tap.
            if (step[1] == null) break;
            quiet();
            tap(sheet, step[0]);
            // When the tap opened another dialog on top of the sheet, that dialog is confirmed
            // before the toast is awaited.
            if (dialog() != auth) tap(dialog().getWindow().getDecorView(), "确定");
            until(() -> step[1].equals(toast()));
            // Dismissing the sheet makes the next pass's dialog() return the freshly opened one,
            // not this one.
            auth.dismiss();
        }
    }
}
