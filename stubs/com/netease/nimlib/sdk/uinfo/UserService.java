// Stand-in for the NetEase IM SDK (NIM): the logged-in account's IM profile fields, kept in ImServer.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.standin.Call;
import com.netease.nimlib.standin.ImServer;

import java.util.Map;

public class UserService {
    public InvocationFuture<Void> updateUserInfo(final Map<UserInfoFieldEnum, Object> fields) {
        return Call.start(call -> {
            if (!ImServer.loggedIn()) {
                call.fail(1000);
                return;
            }
            ImServer.myInfo.putAll(fields);
            call.success(null);
        });
    }
}
