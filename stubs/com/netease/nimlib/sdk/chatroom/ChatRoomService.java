// Stand-in for the NetEase IM SDK (NIM): enter / leave chat rooms and send to them; a sent message goes to the room's other members (ImServer.roomSent), not back to the sender.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.standin.Call;
import com.netease.nimlib.standin.ImServer;

public class ChatRoomService {
    /** Failure code when sending to a room this client is not in. */
    public static final int NOT_IN_ROOM = 13002;

    /** Any non-empty room id exists; entering needs a logged-in account (else an exception naming login). */
    public AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(final EnterChatRoomData data, int retryCount) {
        return Call.start(call -> {
            String roomId = data == null ? null : data.getRoomId();
            if (!ImServer.loggedIn()) {
                call.error(new IllegalStateException("chat room enter needs IM login: not login"));
            } else if (roomId == null || roomId.isEmpty()) {
                call.fail(404);
            } else {
                ImServer.rooms.add(roomId);
                call.success(new EnterChatRoomResultData(roomId));
                ImServer.roomStatus.fire(new ChatRoomStatusChangeData(roomId, StatusCode.LOGINED));
            }
        });
    }

    public void exitChatRoom(String roomId) {
        ImServer.rooms.remove(roomId);
    }

    /** No enter error is kept: a failed enter is answered through its callback. */
    public int getEnterErrorCode(String roomId) {
        return 0;
    }

    /**
     * The attachment goes out as toJson(true); the copy the room's other members get (kept in ImServer.roomSent) has
     * its attachment parsed back by the app's registered parser. As in NIM, the sender's own observers do not get it.
     */
    public InvocationFuture<Void> sendMessage(final ChatRoomMessage message, boolean resend) {
        return Call.start(call -> {
            String roomId = message.getSessionId();
            if (!ImServer.loggedIn() || roomId == null || !ImServer.rooms.contains(roomId)) {
                call.fail(NOT_IN_ROOM);
                return;
            }
            message.setFromAccount(ImServer.account);
            ChatRoomMessage copy = new ChatRoomMessage(roomId, message.getMsgType());
            copy.setFromAccount(ImServer.account);
            copy.setContent(message.getContent());
            copy.setChatRoomConfig(message.getChatRoomConfig());
            if (message.getAttachment() != null) {
                String json = message.getAttachment().toJson(true);
                copy.setAttach(json, ImServer.parse(json));
            }
            ImServer.roomSent.add(copy);
            call.success(null);
        });
    }
}
