// Stand-in for the NetEase IM SDK (NIM): kind of system message.
package com.netease.nimlib.sdk.msg.constant;

public enum SystemMessageType {
    undefined, AddFriend
}
