package com.ralrinia.doumao.im;

/**
 * An unread count handed to ReminderManager's callbacks.
 */
public class ReminderItem {

    private final int unread;

    public ReminderItem(int unread) {
        this.unread = unread;
    }

    public int getUnread() {
        return unread;
    }
}
