package com.ralrinia.doumao.ui;

import com.ralrinia.doumao.Session;
import android.app.Dialog;
import android.view.View;

import com.netease.nimlib.standin.ImServer;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.dialog.AnchorOnlineDialog;
import com.ralrinia.doumao.ui.dialog.LiveQuitDialog;
import com.ralrinia.doumao.widgets.VerticalViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 19: enter and watch a live room, swipe to the next one, leave with the follow prompt; offline anchor. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayTest {
    private Backend b;

    @Before
    public void setUp() throws Exception {
        b = LiveRoom.signIn("10001");
    }

    @Test
    public void entersWatchesAndSwipes() {
        LivePlayActivity act = LiveRoom.enter(LiveRoom.ANCHOR);
        assertTrue(Session.texts(act.findViewById(R.id.ll_fun)).contains("主播二号"));
        List<String> chat = LiveRoom.chat(act);
        assertTrue(chat.toString(), chat.get(0).contains("欢迎来到直播间"));
        // the own join line shows once: the IM stand-in does not echo it back to the sender
        assertEquals(chat.toString(), 1, chat.stream().filter(l -> l.contains("小猫 进入了直播间")).count());
        assertTrue(ImServer.rooms.contains("r20801"));
        assertNotNull(b.find("room_audience", "userId", "10001"));

        VerticalViewPager pager = act.findViewById(R.id.view_page);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1); // swipe up to the next live room
        Session.until(() -> ImServer.rooms.contains("r20802"));
        Session.until(() -> Session.texts(act.findViewById(R.id.ll_fun)).contains("主播三号"));
        assertFalse(ImServer.rooms.contains("r20801"));
    }

    @Test
    public void leavingOffersToFollow() {
        LivePlayActivity act = LiveRoom.enter(LiveRoom.ANCHOR);
        act.findViewById(R.id.iv_close).performClick();
        Dialog quit = Session.dialog();
        assertTrue(quit instanceof LiveQuitDialog);
        quit.findViewById(R.id.iv_focus).performClick();
        Session.until(act::isFinishing);
        assertTrue(backend.HomeActions.isFollowing(b, "10001", LiveRoom.ANCHOR));
    }

    @Test
    public void offlineAnchorOffersALiveRoom() {
        LivePlayActivity act = LiveRoom.enter("20803");
        Dialog dialog = Session.dialog();
        assertTrue(dialog instanceof AnchorOnlineDialog);
        Session.until(() -> Session.texts(dialog.findViewById(R.id.tv_bottom_name)).length() > 1);
        String next = Session.texts(dialog.findViewById(R.id.tv_bottom_name));
        dialog.findViewById(R.id.cl_content).performClick();
        Session.until(() -> Session.texts(act.findViewById(R.id.ll_fun)).contains(next.replace("|", "")));
        assertFalse(ImServer.rooms.contains("r20803"));
    }

    /** The server bans an offline anchor's room while a viewer is in it: the room stays open with the ban notice and its reason. */
    @Test
    public void banOfOfflineRoomShowsItsReason() {
        LivePlayActivity act = LiveRoom.enter("20803");
        ImServer.postRoomNotification("r20803", "{\"type\":63,\"data\":{\"fengContent\":\"违规\",\"sendColor\":\"FF4B4B\"}}");
        View state = act.findViewById(R.id.ll_state);
        Session.untilText(state, R.id.tv_sign, "违规信息:违规");
        assertEquals(View.VISIBLE, state.getVisibility());
        assertFalse(act.isFinishing());
    }
}
