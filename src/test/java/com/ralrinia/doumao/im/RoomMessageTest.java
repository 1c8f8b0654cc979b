/*
 * Checks that room notifications pushed by ImServer into room r20001 reach the listener set on
 * ChatRoomManager as attachments typed by their "type" field. Before each test, the session
 * backend and App are initialised and the IM user logs in. A ChatRoomManager is then built on a
 * bare FragmentActivity and joined to the room, and anything received while joining is dropped.
 * post pushes one JSON notification, runs the main looper, expects exactly one attachment and
 * hands it back.
 */
package com.ralrinia.doumao.im;

import androidx.fragment.app.FragmentActivity;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.standin.ImServer;
import com.ralrinia.doumao.App;
import com.ralrinia.doumao.Session;
import com.ralrinia.doumao.bean.LiveInfo;
import com.ralrinia.doumao.bean.LiveUser;
import com.ralrinia.doumao.bean.LiveUserInfo;

import org.calmedex.net.JSONUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Custom room messages posted through the IM stand-in reach ChatRoomManager's listener as RoomBean objects. */
@RunWith(RobolectricTestRunner.class)
public class RoomMessageTest {

    /**
     * Filled by the manager's room-message callback; post removes each entry it returns, so the
     * list is empty between posts.
     */
    private final List<RoomMsgAttachment> received = new ArrayList<>();

    @Before
    public void enterRoom() {
        Session.backend();
        App.getInstance().init();
        NimUIKit.login(new LoginInfo("u10001", "t10001"), null);
        // Lets the login callbacks run before the room is entered.
        ShadowLooper.idleMainLooper();
        FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatRoomManager manager = new ChatRoomManager(act);
        manager.setRoomMsg(received::add);
        // a super user (no entry announcement) enters the anchor's room the way the live room sets it up
        manager.setData(JSONUtils.getClass("{\"wyyChroomId\":\"r20001\"}", LiveUser.class),
                JSONUtils.getClass("{\"isSuper\":\"1\"}", LiveUserInfo.class), new LiveInfo(), "");
        // Any messages delivered while joining are cleared next, so post's count of one refers
        // only to the notification it pushed.
        ShadowLooper.idleMainLooper();
        received.clear();
    }

    private RoomMsgAttachment post(String json) {
        ImServer.postRoomNotification("r20001", json);
        ShadowLooper.idleMainLooper();
        // Exactly one is required: a notification that is dropped or delivered twice fails here.
        assertEquals(1, received.size());
        return received.remove(0);
    }

    @Test
    public void giftPkChangeAndEntryArriveAsTheirBeans() {
        RoomMsgAttachment gift = post("{\"type\":3,\"data\":{\"giftCount\":5}}");
        assertEquals(RoomMsgAttachment.gift, gift.getType());
        assertTrue(gift.getData() instanceof RoomBean.Gift);
        // An empty data object still yields a PKChange for type 21.
        assertTrue(post("{\"type\":21,\"data\":{}}").getData() instanceof RoomBean.PKChange);
        assertTrue(post("{\"type\":1,\"data\":{\"userName\":\"小猫\"}}").getData() instanceof RoomBean.Join);
    }

    @Test
    public void unknownTypeKeepsNoData() {
        // For a type with no bean, the number is kept as given and the data is left null, even
        // though a data object was sent.
        RoomMsgAttachment unknown = post("{\"type\":4242,\"data\":{\"x\":1}}");
        assertEquals(4242, unknown.getType());
        assertNull(unknown.getData());
    }
}
