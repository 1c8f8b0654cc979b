// Stand-in for the NetEase IM server behind com.netease.nimlib.sdk: in-memory state of this process, and the entry other code uses to push events.
package com.netease.nimlib.standin;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * In-process stand-in of the IM server. The com.netease.nimlib.sdk services read and change the state below; it
 * lives only in this process's memory. State is touched on the main thread only.
 *
 * ENTRY for other code on this machine (backend stand-in, tests). Callable from any thread; each event is applied
 * in a later main-thread turn and handed to the observers the app registered (idle the main looper to see it):
 *   postRoomNotification(roomId, attachJson)  custom chat-room message; attachJson is what an attachment's
 *                                             toJson gives, turned into the app's attachment by the parser the app
 *                                             registered with MsgService.registerCustomAttachmentParser.
 *                                             Delivered only while this client is in the room.
 *   postRoomMemberEvent(roomId, account, in)  chat-room member-in / member-exit notification.
 *   receiveText(fromAccount, text)            1:1 text to the logged-in account (history, recent contact, unread).
 *   receiveCustomNotification(fromAccount, content)
 *   receiveFriendRequest(fromAccount, msg)    AddFriend system message (verify request).
 *   answerFriendRequest(account, agree)       the other side answers this account's request.
 *   kickOut(clientType)                       this account is logged out by another client of that type.
 *   kickOutOfRoom(roomId)                     this account is removed from a chat room.
 *   roomSent                                  chat-room messages this client sent, as the room's other members
 *                                             get them (the sender's own observers do not).
 *   reset()                                   forget everything (tests).
 * appServer: the app's server, told of friend requests, answers and deletions as NIM copies them to it (set by the backend).
 */
public final class ImServer {
    private static Handler main;

    // ----- state used by the stub services -----
    public static String account;
    public static StatusCode status = StatusCode.UNLOGIN;
    public static int kickedClientType;
    public static MsgAttachmentParser parser;
    public static boolean notificationOn = true;
    public static StatusBarNotificationConfig notificationConfig;
    /** Account whose 1:1 messages are being read now ("" none, "all" every session). */
    public static String chattingAccount = "";
    public static final Set<String> rooms = new LinkedHashSet<>();
    public static final Map<String, List<IMMessage>> history = new HashMap<>();
    public static final List<ChatRoomMessage> roomSent = new ArrayList<>();
    public static final Map<String, RecentContact> recents = new HashMap<>();
    public static final Set<String> friends = new HashSet<>();
    public static final List<SystemMessage> systemMessages = new ArrayList<>();
    public static final Map<UserInfoFieldEnum, Object> myInfo = new EnumMap<>(UserInfoFieldEnum.class);
    private static long nextSystemMessageId = 1;

    /** The app's server as NIM's server-to-server copy reaches it: friend requests and their answers. */
    public interface AppServer {
        void friendRequest(String fromAccount, String toAccount, String msg);

        void friendAnswer(String fromAccount, String toAccount, boolean agree);

        void friendDeleted(String account, String otherAccount);
    }

    public static volatile AppServer appServer;

    /** Tells the app server of a friend request (from asks to) or of to's answer to it. */
    public static void copyFriendEvent(String from, String to, String msg, Boolean agree) {
        AppServer s = appServer;
        if (s == null) return;
        if (agree == null) s.friendRequest(from, to, msg);
        else s.friendAnswer(from, to, agree);
    }
    private static String lastAccount;

    public static final Observers<StatusCode> onlineStatus = new Observers<>();
    public static final Observers<Void> syncCompleted = new Observers<>();
    public static final Observers<List<ChatRoomMessage>> roomMessages = new Observers<>();
    public static final Observers<ChatRoomStatusChangeData> roomStatus = new Observers<>();
    public static final Observers<ChatRoomKickOutEvent> roomKickOut = new Observers<>();
    public static final Observers<List<IMMessage>> incoming = new Observers<>();
    public static final Observers<List<RecentContact>> recentChanged = new Observers<>();
    public static final Observers<CustomNotification> customNotifications = new Observers<>();
    public static final Observers<SystemMessage> systemMessageReceived = new Observers<>();
    public static final Observers<Integer> systemUnreadChanged = new Observers<>();

    public static synchronized void post(Runnable r) {
        if (main == null) main = new Handler(Looper.getMainLooper());
        main.post(r);
    }

    public static boolean loggedIn() {
        return status == StatusCode.LOGINED && account != null;
    }

    /** Logs the account in; state of a different previous account is dropped. Observers hear of it later. */
    public static void login(String acc) {
        if (lastAccount != null && !lastAccount.equals(acc)) clearAccountData();
        lastAccount = acc;
        account = acc;
        status = StatusCode.LOGINED;
        kickedClientType = 0;
        onlineStatus.fireLater(StatusCode.LOGINED);
        post(() -> {
            syncCompleted.fire(null);
            syncCompleted.clear();
        });
    }

    public static void logout() {
        account = null;
        status = StatusCode.UNLOGIN;
        rooms.clear();
    }

    /** Parses attachment JSON with the app's parser; null when there is none or it fails. */
    public static MsgAttachment parse(String json) {
        if (json == null || parser == null) return null;
        try {
            return parser.parse(json);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Hands a message to the room's observers in a later turn, if this client is still in the room then. */
    public static void deliverToRoom(final ChatRoomMessage message) {
        post(() -> {
            if (rooms.contains(message.getSessionId()))
                roomMessages.fire(Collections.singletonList(message));
        });
    }

    /** Stores a 1:1 message in its conversation and updates the recent contact. */
    public static RecentContact store(IMMessage message, boolean countUnread) {
        String id = message.getSessionId();
        List<IMMessage> list = history.get(id);
        if (list == null) history.put(id, list = new ArrayList<>());
        list.add(message);
        RecentContact contact = recents.get(id);
        if (contact == null) recents.put(id, contact = new RecentContact(id, message.getSessionType()));
        contact.setLastMessage(message);
        if (countUnread) contact.setUnreadCount(contact.getUnreadCount() + 1);
        return contact;
    }

    public static List<IMMessage> history(String sessionId) {
        List<IMMessage> list = history.get(sessionId);
        return list == null ? new ArrayList<IMMessage>() : new ArrayList<>(list);
    }

    public static int totalUnread() {
        int n = 0;
        for (RecentContact c : recents.values()) n += c.getUnreadCount();
        return n;
    }

    public static int systemUnread() {
        int n = 0;
        for (SystemMessage m : systemMessages) if (m.isUnread()) n++;
        return n;
    }

    private static void addSystemMessage(String from, AddFriendNotify.Event event, String msg) {
        SystemMessage m = new SystemMessage(nextSystemMessageId++, SystemMessageType.AddFriend, from, msg,
                new AddFriendNotify(from, event, msg));
        systemMessages.add(m);
        systemMessageReceived.fire(m);
        systemUnreadChanged.fire(systemUnread());
    }

    private static void clearAccountData() {
        history.clear();
        recents.clear();
        friends.clear();
        systemMessages.clear();
        myInfo.clear();
        rooms.clear();
        roomSent.clear();
        chattingAccount = "";
    }

    // ----- entry for other code (see the class comment) -----

    public static void postRoomNotification(final String roomId, final String attachJson) {
        post(() -> {
            ChatRoomMessage m = new ChatRoomMessage(roomId, MsgTypeEnum.custom);
            m.setFromAccount("system");
            m.setAttach(attachJson, parse(attachJson));
            deliverToRoom(m);
        });
    }

    public static void postRoomMemberEvent(final String roomId, final String memberAccount, final boolean in) {
        post(() -> {
            ChatRoomMessage m = new ChatRoomMessage(roomId, MsgTypeEnum.notification);
            m.setFromAccount(memberAccount);
            m.setAttachment(new NotificationAttachment(in ? NotificationType.ChatRoomMemberIn
                    : NotificationType.ChatRoomMemberExit, Collections.singletonList(memberAccount)));
            deliverToRoom(m);
        });
    }

    public static void receiveText(final String fromAccount, final String text) {
        post(() -> {
            if (!loggedIn()) return;
            IMMessage m = new IMMessage(fromAccount, SessionTypeEnum.P2P, MsgTypeEnum.text);
            m.setFromAccount(fromAccount);
            m.setContent(text);
            RecentContact contact = store(m, !fromAccount.equals(chattingAccount));
            incoming.fire(Collections.singletonList(m));
            recentChanged.fire(Collections.singletonList(contact));
        });
    }

    public static void receiveCustomNotification(final String fromAccount, final String content) {
        post(() -> {
            if (!loggedIn()) return;
            CustomNotification n = new CustomNotification();
            n.setSessionId(fromAccount);
            n.setFromAccount(fromAccount);
            n.setContent(content);
            customNotifications.fire(n);
        });
    }

    public static void receiveFriendRequest(final String fromAccount, final String msg) {
        post(() -> {
            if (!loggedIn()) return;
            copyFriendEvent(fromAccount, account, msg, null);
            addSystemMessage(fromAccount, AddFriendNotify.Event.RECV_ADD_FRIEND_VERIFY_REQUEST, msg);
        });
    }

    public static void answerFriendRequest(final String otherAccount, final boolean agree) {
        post(() -> {
            if (!loggedIn()) return;
            if (agree) friends.add(otherAccount);
            copyFriendEvent(account, otherAccount, null, agree);
            addSystemMessage(otherAccount, agree ? AddFriendNotify.Event.RECV_AGREE_ADD_FRIEND
                    : AddFriendNotify.Event.RECV_REJECT_ADD_FRIEND, null);
        });
    }

    public static void kickOut(final int clientType) {
        post(() -> {
            if (!loggedIn()) return;
            logout();
            kickedClientType = clientType;
            status = StatusCode.KICKOUT;
            onlineStatus.fire(StatusCode.KICKOUT);
        });
    }

    public static void kickOutOfRoom(final String roomId) {
        post(() -> {
            if (rooms.remove(roomId)) roomKickOut.fire(new ChatRoomKickOutEvent(roomId,
                    ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER));
        });
    }

    /** Forgets everything at once; call it on the main thread (tests). */
    public static void reset() {
        logout();
        clearAccountData();
        lastAccount = null;
        kickedClientType = 0;
        parser = null;
        roomMessages.clear();
        roomStatus.clear();
    }
}
