// Stand-in for the NetEase IM SDK (NIM): read state and unread count of the system messages kept in ImServer.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.standin.ImServer;

import java.util.List;

/**
 * Read state lives only in ImServer's memory, unlike NIM's local database, and is lost when the
 * process ends.
 */
public class SystemMessageService {

    public int querySystemMessageUnreadCountBlock() {
        return ImServer.systemUnread();
    }

    public void setSystemMessageRead(long messageId) {
        int before = ImServer.systemUnread();
        for (SystemMessage m : ImServer.systemMessages)
            if (m.getMessageId() == messageId) m.setUnread(false);
        changed(before);
    }

    public void resetSystemMessageUnreadCountByType(List<SystemMessageType> types) {
        int before = ImServer.systemUnread();
        for (SystemMessage m : ImServer.systemMessages)
            if (types.contains(m.getType())) m.setUnread(false);
        changed(before);
    }

    private static void changed(int before) {
        int now = ImServer.systemUnread();
        if (now != before) ImServer.systemUnreadChanged.fireLater(now);
    }
}
