package com.ralrinia.doumao.ui;

import android.app.Dialog;

import com.ralrinia.doumao.AnchorSteps;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.dialog.AnchorInfoDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 23: a viewer's card, opened by tapping their name in the room's audience: follow from it, open the homepage. */
@RunWith(RobolectricTestRunner.class)
public class LiveUserCardTest {

    @Test
    public void cardFollowsAndOpensTheHomepage() throws Exception {
        Backend b = LiveRoom.signIn("10001");
        LivePlayActivity act = LiveRoom.enter(LiveRoom.ANCHOR);
        act.findViewById(R.id.ll_userlist).performClick();
        AnchorSteps.rowWith(LiveRoom.latestDialog().getWindow().getDecorView(), "贵族大刘").findViewById(R.id.cl_content).performClick();
        Dialog card = LiveRoom.latestDialog();
        assertTrue(card instanceof AnchorInfoDialog);
        LiveRoom.until(() -> LiveRoom.texts(card.findViewById(R.id.ll_info)).contains("贵族大刘"));
        assertTrue(LiveRoom.texts(card.findViewById(R.id.ll_info)).contains("+关注|私信|送礼|"));
        card.findViewById(R.id.tv_focus).performClick();
        LiveRoom.until(() -> LiveRoom.texts(card.findViewById(R.id.tv_focus)).contains("已关注"));
        assertTrue(backend.HomeActions.isFollowing(b, "10001", "10802"));

        card.findViewById(R.id.avatar).performClick();
        assertEquals(UserInfoAct.class.getName(), LiveRoom.started(act).getComponent().getClassName());
    }
}
