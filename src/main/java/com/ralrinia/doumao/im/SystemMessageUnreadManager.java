package com.ralrinia.doumao.im;

/**
 * Holds the unread count shown on the message badge.
 */
public class SystemMessageUnreadManager {

    private static final SystemMessageUnreadManager instance = new SystemMessageUnreadManager();

    private int sysMsgUnreadCount;

    public static SystemMessageUnreadManager getInstance() {
        return instance;
    }

    public int getSysMsgUnreadCount() {
        return sysMsgUnreadCount;
    }

    public void setSysMsgUnreadCount(int unreadCount) {
        sysMsgUnreadCount = unreadCount;
    }
}
