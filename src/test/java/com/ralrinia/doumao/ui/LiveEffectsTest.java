package com.ralrinia.doumao.ui;

import com.ralrinia.doumao.Session;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nimlib.standin.ImServer;
import com.ralrinia.doumao.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 30: room effects (a car's entry animation, a level-up runway banner), switched by the room display settings. */
@RunWith(RobolectricTestRunner.class)
public class LiveEffectsTest {
    /**
     * Type 1 payload for 10802, carrying a car animation URL. The chat is expected to print its
     * join line.
     */
    private static final String CAR_JOIN = "{\"type\":1,\"data\":{\"userId\":\"10802\",\"userName\":\"贵族大刘\",\"isYin\":2,"
            + "\"carBaseCartoon\":\"https://cdn.example/car.svga\",\"_signList\":{\"userLevelId\":\"20\"}}}";
    /**
     * Type 140 payload naming a level. The test expects its userName in a view added to the
     * rolltop lane.
     */
    private static final String LEVEL_PAO = "{\"type\":140,\"data\":{\"userId\":\"10802\",\"userName\":\"贵族大刘\","
            + "\"userLevelName\":\"伯爵\",\"_signList\":{\"userLevelId\":\"20\"}}}";

    /** Records what is put into the view while it plays (animations remove their views when done). */
    private static StringBuilder watch(View v) {
        // Records a '+' and the child's texts for each added child. Removals are ignored, so the
        // record survives the animation clearing its views.
        StringBuilder added = new StringBuilder();
        ((ViewGroup) v).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                added.append('+').append(Session.texts(child));
            }

            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return added;
    }

    /**
     * seen is filled in for the caller: slot 0 watches the gift play view and slot 1 the rolltop
     * lane. The listeners are installed before posting, so views added for both notifications are
     * caught. Session.quiet() then lets the notifications be handled.
     */
    private static LivePlayActivity enterAndPost(StringBuilder[] seen) {
        LivePlayActivity act = LiveRoom.enter(LiveRoom.ANCHOR);
        seen[0] = watch(act.findViewById(R.id.giftPlayView));
        seen[1] = watch(act.findViewById(R.id.rolltop));
        ImServer.postRoomNotification("r20801", CAR_JOIN);
        ImServer.postRoomNotification("r20801", LEVEL_PAO);
        Session.quiet();
        return act;
    }

    @Test
    public void effectsPlayWhenSwitchedOn() throws Exception {
        LiveRoom.signIn("10001");
        StringBuilder[] seen = new StringBuilder[2];
        LivePlayActivity act = enterAndPost(seen);
        // For the car view only a non-empty record is required; its texts are not checked.
        assertTrue(seen[0].length() > 0);
        assertTrue(seen[1].toString(), seen[1].toString().contains("贵族大刘"));
        assertTrue(LiveRoom.chat(act).toString().contains("贵族大刘 进入了直播间"));
    }

    /** A noble's opening banner that names no anchor: a tap on it keeps the viewer in this room. */
    @Test
    public void nobleBannerWithoutAnchorKeepsTheRoom() throws Exception {
        LiveRoom.signIn("10001");
        LivePlayActivity act = LiveRoom.enter(LiveRoom.ANCHOR);
        ViewGroup lane = act.findViewById(R.id.rpv);
        ImServer.postRoomNotification("r20801", "{\"type\":204,\"data\":{\"userId\":\"10802\",\"userName\":\"贵族大刘\","
                + "\"userImg\":\"\",\"nobilityInfo\":{\"nobilityBaseId\":\"3\",\"nobilityBaseName\":\"侯爵\"}}}");
        Session.until(() -> Session.texts(lane).contains("开通侯爵"));
        // The lane's last child is taken as the banner just added.
        lane.getChildAt(lane.getChildCount() - 1).performClick();
        Session.quiet();
        assertFalse(act.isFinishing());
    }

    @Test
    public void displaySettingsSwitchThemOff() throws Exception {
        Backend b = LiveRoom.signIn("10001");
        // The row is put before the room is entered, and every listed display flag is 2.
        b.table("room_user_config").put(new JSONObject().put("userId", "10001").put("intoMessage", 2).put("paoMessage", 2)
                .put("intoCartoon", 2).put("giftCartoon", 2).put("isYin", 2).put("guardCartoon", 2));
        StringBuilder[] seen = new StringBuilder[2];
        LivePlayActivity act = enterAndPost(seen);
        // Both records must be empty, meaning no child was added to either view.
        assertEquals("", seen[0].toString() + seen[1]);
        assertFalse(LiveRoom.chat(act).toString().contains("贵族大刘"));
    }
}
