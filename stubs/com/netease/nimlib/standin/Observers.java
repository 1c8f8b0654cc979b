// Stand-in for the NetEase IM SDK (NIM): list of observers registered for one kind of event.
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.Observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Observers<T> {
    private final List<Observer<T>> list = new CopyOnWriteArrayList<>();

    /** Registering the same observer twice keeps one entry. */
    public void register(Observer<T> observer, boolean register) {
        if (observer == null) return;
        if (!register) list.remove(observer);
        else if (!list.contains(observer)) list.add(observer);
    }

    /** Calls the observers now; callers are on the main thread. */
    public void fire(T event) {
        for (Observer<T> o : list) o.onEvent(event);
    }

    /** Calls the observers in a later main-thread turn. */
    public void fireLater(final T event) {
        ImServer.post(() -> fire(event));
    }

    public void clear() {
        list.clear();
    }
}
