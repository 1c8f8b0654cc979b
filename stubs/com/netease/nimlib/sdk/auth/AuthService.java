// Stand-in for the NetEase IM SDK (NIM): login and logout against the in-memory ImServer.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.standin.Call;
import com.netease.nimlib.standin.ImServer;

public class AuthService {

    /** Succeeds with the given LoginInfo and makes its account the logged-in one; 302 without account or token. */
    public AbortableFuture<LoginInfo> login(final LoginInfo info) {
        return Call.start(call -> {
            if (info == null || isEmpty(info.getAccount()) || isEmpty(info.getToken())) {
                call.fail(302);
                return;
            }
            ImServer.login(info.getAccount());
            call.success(info);
        });
    }

    public void logout() {
        ImServer.logout();
    }

    /** Type of the client that kicked this account out; 0 when none did. */
    public int getKickedClientType() {
        return ImServer.kickedClientType;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
