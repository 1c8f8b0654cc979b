/*
 * Enters the anchor's room as 10001 before each test and drives the chat input. What went out is
 * read from ImServer.roomSent, the room messages this client sent. say opens the input from the
 * chat button, types, sends and calls Session.quiet before returning the dialog. lastSentText
 * scans sent messages from newest to oldest for the first text message. The tests cover a
 * broadcast, an @mention from a user card, an empty message, and a mute notification the server
 * posts to the room.
 */
package com.ralrinia.doumao.ui;

import com.ralrinia.doumao.Session;
import android.app.Dialog;
import android.widget.EditText;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.standin.ImServer;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.im.RoomBean;
import com.ralrinia.doumao.im.RoomMsgAttachment;
import com.ralrinia.doumao.ui.dialog.AnchorInfoDialog;
import com.ralrinia.doumao.ui.dialog.LiveInputDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 20: chat in the room, with @mention; an empty message; a mute blocks the next message. */
@RunWith(RobolectricTestRunner.class)
public class LiveChatTest {
    private LivePlayActivity act;

    @Before
    public void setUp() throws Exception {
        LiveRoom.signIn("10001");
        act = LiveRoom.enter(LiveRoom.ANCHOR);
    }

    /** Opens the input from the chat button and sends the text; returns the input dialog. */
    private Dialog say(String text) {
        act.findViewById(R.id.iv_chat).performClick();
        Dialog input = Session.dialog();
        ((EditText) input.findViewById(R.id.editTextMessage)).setText(text);
        input.findViewById(R.id.tv_sent).performClick();
        Session.quiet();
        return input;
    }

    /** The text messages this client sent to the room, as its other members get them. */
    private RoomBean.Text lastSentText() {
        // Scans from newest to oldest and returns the latest attachment of type 2, whose data is
        // cast to RoomBean.Text. It returns null when no text went out, which the empty and mute
        // tests assert.
        for (int i = ImServer.roomSent.size() - 1; i >= 0; i--) {
            ChatRoomMessage m = ImServer.roomSent.get(i);
            RoomMsgAttachment a = (RoomMsgAttachment) m.getAttachment();
            if (a.getType() == 2) return (RoomBean.Text) a.getData();
        }
        return null;
    }

    @Test
    public void sendsTextToTheRoom() {
        Dialog input = say("大家好");
        assertTrue(input instanceof LiveInputDialog);
        assertEquals("大家好", lastSentText().getSendText());
        assertEquals("", lastSentText().getSendTo().getUserId()); // "0" = to everyone
        // The message must appear exactly once in the room's chat, not echoed twice.
        assertEquals(1, LiveRoom.chat(act).stream().filter(l -> l.contains("大家好")).count());
    }

    @Test
    public void mentionsAUserFromTheirCard() {
        Dialog card = LiveRoom.card(act, "房管小明");
        assertTrue(card instanceof AnchorInfoDialog);
        Session.until(() -> Session.texts(card.findViewById(R.id.tv_name)).contains("房管小明"));
        card.findViewById(R.id.tv_at).performClick();
        Dialog input = Session.dialog();
        // The card's at button opens the input with the name as its hint, and the message sent
        // from it carries that user's id, 10801, in sendTo.
        assertEquals("@房管小明", ((EditText) input.findViewById(R.id.editTextMessage)).getHint().toString());
        ((EditText) input.findViewById(R.id.editTextMessage)).setText("你好");
        input.findViewById(R.id.tv_sent).performClick();
        Session.quiet();
        assertEquals("10801", lastSentText().getSendTo().getUserId());
    }

    @Test
    public void emptyMessageIsNotSent() {
        Dialog input = say("");
        // An empty send leaves the input open and nothing is sent.
        assertTrue(input.isShowing());
        assertEquals(null, lastSentText());
    }

    @Test
    public void muteBlocksTheNextMessage() {
        // a manager muted this viewer: the server tells the room
        ImServer.postRoomNotification("r20801",
                "{\"type\":65,\"data\":{\"userId\":\"10801\",\"userName\":\"房管小明\",\"userOne\":{\"userId\":\"10001\",\"userName\":\"小猫\"}}}");
        // The mute toast is waited for first, so the client has applied the mute before the viewer
        // tries to speak.
        Session.until(() -> "您已被禁言！".equals(Session.toast()));
        say("还能说话吗");
        // The send is refused locally with a toast, and no text message reaches the room.
        assertEquals("您已被禁言，不可发言！", Session.toast());
        assertEquals(null, lastSentText());
    }
}
