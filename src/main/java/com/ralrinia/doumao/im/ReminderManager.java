package com.ralrinia.doumao.im;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes each new unread count, of the recent-chat list or of contacts and system messages, to
 * every registered callback, in the order they were registered.
 */
public class ReminderManager {

    public interface UnreadNumChangedCallback {
        void onUnreadNumChanged(ReminderItem item);
    }

    private static final ReminderManager instance = new ReminderManager();

    private final List<UnreadNumChangedCallback> callbacks = new ArrayList<>();

    public static ReminderManager getInstance() {
        return instance;
    }

    public void updateSessionUnreadNum(int unreadNum) {
        notifyCallbacks(new ReminderItem(unreadNum));
    }

    public void updateContactUnreadNum(int unreadNum) {
        notifyCallbacks(new ReminderItem(unreadNum));
    }

    public void registerUnreadNumChangedCallback(UnreadNumChangedCallback callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    public void unregisterUnreadNumChangedCallback(UnreadNumChangedCallback callback) {
        callbacks.remove(callback);
    }

    private void notifyCallbacks(ReminderItem item) {
        // A copy, so a callback may unregister itself while being called.
        for (UnreadNumChangedCallback callback : new ArrayList<>(callbacks)) {
            callback.onUnreadNumChanged(item);
        }
    }
}
