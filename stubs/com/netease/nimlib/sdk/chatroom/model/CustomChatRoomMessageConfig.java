// Stand-in for the NetEase IM SDK (NIM): per-message chat-room options (the stand-in keeps no room history).
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

public class CustomChatRoomMessageConfig implements Serializable {
    public boolean skipHistory;
}
