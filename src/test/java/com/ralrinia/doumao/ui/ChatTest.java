/*
 * Tests private chat started from the recent contacts in MsgActivity. messagedBy20001 signs a user
 * in to the app and the IM and delivers a text from anchor 20001; openChatWith20001 then opens the
 * chat tab and clicks that conversation. What opens next depends on the user. A friend gets
 * P2PMessageActivity and can send a message. A non-friend is asked to send a friend request. The
 * low-level user 10601 is pointed to the live room instead.
 */
package com.ralrinia.doumao.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.standin.ImServer;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.Session;
import com.ralrinia.doumao.ui.dialog.ChatToLiveDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import backend.Backend;

import static com.ralrinia.doumao.Session.exact;
import static com.ralrinia.doumao.Session.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 60: private chat from the recent contacts — chat with a friend, ask a non-friend to be one, the level gate. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private Backend b;
    private MsgActivity act;

    /** userId signed in to the app and the IM; the anchor 20001 has written to them. */
    private void messagedBy20001(String userId) {
        b = Session.signIn(userId);
        Session.storeBaseInfo(b, userId);
        // The IM account is the user's wyyAccid from the backend row.
        ImServer.login(b.find("users", "userId", userId).optString("wyyAccid"));
        ImServer.receiveText("20001", "在吗");
        // Delivers the incoming text so the recent list holds the conversation.
        ShadowLooper.idleMainLooper();
    }

    /** Opens the chat tab of the message centre and taps the conversation with 20001. */
    private void openChatWith20001() {
        act = Robolectric.buildActivity(MsgActivity.class).setup().get();
        ((ViewPager) act.findViewById(R.id.viewpager)).setCurrentItem(1);
        ListView list = listOf(act.getWindow().getDecorView());
        until(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertTrue(exact(row, "在吗") != null && exact(row, "20001") != null);
        // The click goes through performItemClick at position 0, so the list's item listener
        // decides what opens.
        list.performItemClick(row, 0, 0);
    }

    /**
     * Depth-first search for the first ListView under v; returns null when there is none.
     */
    private static ListView listOf(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = listOf(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    @Test
    public void friendsChatFromRecentContacts() {
        messagedBy20001("10001");
        // Making 20001 a friend first is what lets the click open the chat screen.
        ImServer.answerFriendRequest("20001", true);
        ShadowLooper.idleMainLooper();
        openChatWith20001();
        until(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent chat = shadowOf(act).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());

        P2PMessageActivity p2p = Robolectric.buildActivity(P2PMessageActivity.class, chat).setup().get();
        // The chat layout is found by position: the last child of the content root is the input
        // bar, with the EditText first and the send Button second.
        ViewGroup root = (ViewGroup) ((ViewGroup) p2p.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup input = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        ((EditText) input.getChildAt(0)).setText("你好呀");
        ((Button) input.getChildAt(1)).performClick();
        ShadowLooper.idleMainLooper();
        List<IMMessage> history = ImServer.history("20001");
        assertEquals("你好呀", history.get(history.size() - 1).getContent());
        // Opening the chat leaves the conversation with no unread messages.
        assertEquals(0, ImServer.recents.get("20001").getUnreadCount());
    }

    @Test
    public void nonFriendIsAskedToBeAFriend() throws Exception {
        messagedBy20001("10001");
        openChatWith20001();
        // Without a friendship, the click asks whether to add 20001 as a friend.
        until(() -> ShadowDialog.getLatestDialog() != null && exact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "对方不是您的好友，是否添加对方为好友？") != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        until(() -> "已提交申请好友！".equals(Session.toast()));
        JSONObject apply = b.table("friendApplies").getJSONObject(0);
        assertEquals("10001", apply.getString("userId"));
        assertEquals("20001", apply.getString("toUserId"));
    }

    @Test
    public void lowLevelViewerIsSentToTheLiveRoom() {
        // User 10601 is below level 3, so instead of a chat a dialog offers the live room.
        messagedBy20001("10601");
        openChatWith20001();
        until(() -> ShadowDialog.getLatestDialog() instanceof ChatToLiveDialog);
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg);
        assertTrue(msg.getText().toString().contains("未达到3级"));
        // The conversation is marked read even though no chat opened.
        assertEquals(0, ImServer.recents.get("20001").getUnreadCount());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        Intent room = shadowOf(act).getNextStartedActivity();
        assertEquals(LivePlayActivity.class.getName(), room.getComponent().getClassName());
    }
}
