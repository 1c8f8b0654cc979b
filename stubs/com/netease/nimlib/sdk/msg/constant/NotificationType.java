// Stand-in for the NetEase IM SDK (NIM): kind of notification message (chat-room member changes).
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    undefined, ChatRoomMemberIn, ChatRoomMemberExit
}
