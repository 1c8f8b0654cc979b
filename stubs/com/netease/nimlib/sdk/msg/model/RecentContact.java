// Stand-in for the NetEase IM SDK (NIM): one conversation in the recent-contacts list, with its last message and unread count.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

/**
 * A concrete class built from an id and a session type here, whereas in the SDK RecentContact is
 * an interface whose objects the SDK supplies.
 */
public class RecentContact implements Serializable {
    private final String contactId;
    private final SessionTypeEnum sessionType;
    private IMMessage last;
    private int unreadCount;

    public RecentContact(String contactId, SessionTypeEnum sessionType) {
        this.contactId = contactId;
        this.sessionType = sessionType;
    }

    public String getContactId() {
        return contactId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setLastMessage(IMMessage message) {
        last = message;
    }

    public String getFromAccount() {
        return last == null ? null : last.getFromAccount();
    }

    public String getContent() {
        return last == null ? "" : last.getContent();
    }

    public MsgTypeEnum getMsgType() {
        return last == null ? MsgTypeEnum.undef : last.getMsgType();
    }

    public MsgAttachment getAttachment() {
        return last == null ? null : last.getAttachment();
    }

    public long getTime() {
        return last == null ? 0 : last.getTime();
    }
}
