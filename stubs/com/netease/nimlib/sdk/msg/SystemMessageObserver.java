// Stand-in for the NetEase IM SDK (NIM): observers of system messages and of their unread count.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.standin.ImServer;

public class SystemMessageObserver {
    public void observeReceiveSystemMsg(Observer<SystemMessage> observer, boolean register) {
        ImServer.systemMessageReceived.register(observer, register);
    }

    public void observeUnreadCountChange(Observer<Integer> observer, boolean register) {
        ImServer.systemUnreadChanged.register(observer, register);
    }
}
