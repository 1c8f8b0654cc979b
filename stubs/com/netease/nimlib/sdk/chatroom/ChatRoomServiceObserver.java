// Stand-in for the NetEase IM SDK (NIM): observers of chat-room messages, room status and kick-outs.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.standin.ImServer;

import java.util.List;

public class ChatRoomServiceObserver {

    /** Receives the messages of every room this client is in; a second registration is ignored. */
    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        ImServer.roomMessages.register(observer, register);
    }

    public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
        ImServer.roomStatus.register(observer, register);
    }

    public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
        ImServer.roomKickOut.register(observer, register);
    }
}
