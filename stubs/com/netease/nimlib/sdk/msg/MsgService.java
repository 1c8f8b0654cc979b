// Stand-in for the NetEase IM SDK (NIM): 1:1 messages, recent contacts and unread counts kept in ImServer; attachment parser registration.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.standin.Call;
import com.netease.nimlib.standin.ImServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MsgService {
    public static final String MSG_CHATTING_ACCOUNT_ALL = "all";
    public static final String MSG_CHATTING_ACCOUNT_NONE = "";

    /** Parser for custom attachments of received and echoed messages (chat room and 1:1). */
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        ImServer.parser = parser;
    }

    /** Stores the message as sent by the logged-in account and updates its recent contact. */
    public InvocationFuture<Void> sendMessage(final IMMessage message, boolean resend) {
        return Call.start(call -> {
            if (!ImServer.loggedIn()) {
                call.fail(1000);
                return;
            }
            message.setFromAccount(ImServer.account);
            message.setTime(System.currentTimeMillis());
            RecentContact contact = ImServer.store(message, false);
            call.success(null);
            ImServer.recentChanged.fire(Collections.singletonList(contact));
        });
    }

    /** Newest first. */
    public List<RecentContact> queryRecentContactsBlock() {
        List<RecentContact> list = new ArrayList<>(ImServer.recents.values());
        Collections.sort(list, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return list;
    }

    public int getTotalUnreadCount() {
        return ImServer.totalUnread();
    }

    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        RecentContact contact = ImServer.recents.get(account);
        if (contact != null && contact.getUnreadCount() > 0) {
            contact.setUnreadCount(0);
            ImServer.recentChanged.fireLater(Collections.singletonList(contact));
        }
    }

    public void clearAllUnreadCount() {
        List<RecentContact> changed = new ArrayList<>();
        for (RecentContact c : ImServer.recents.values()) {
            if (c.getUnreadCount() > 0) {
                c.setUnreadCount(0);
                changed.add(c);
            }
        }
        if (!changed.isEmpty()) ImServer.recentChanged.fireLater(changed);
    }

    /** Messages from the account being chatted with are not counted unread; choosing it clears its count. */
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        ImServer.chattingAccount = account == null ? MSG_CHATTING_ACCOUNT_NONE : account;
        if (sessionType == SessionTypeEnum.P2P) clearUnreadCount(account, sessionType);
    }
}
