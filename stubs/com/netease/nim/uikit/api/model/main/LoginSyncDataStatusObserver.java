// Stand-in for the NetEase IM UIKit: tells when the data sync after login is done (the in-memory stand-in is done at login).
package com.netease.nim.uikit.api.model.main;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.standin.ImServer;

public class LoginSyncDataStatusObserver {
    private static final LoginSyncDataStatusObserver INSTANCE = new LoginSyncDataStatusObserver();

    public static LoginSyncDataStatusObserver getInstance() {
        return INSTANCE;
    }

    /** True when already logged in (synced); otherwise the observer is called once after the next login. */
    public boolean observeSyncDataCompletedEvent(Observer<Void> observer) {
        if (NIMClient.getStatus() == StatusCode.LOGINED) return true;
        ImServer.syncCompleted.register(observer, true);
        return false;
    }
}
