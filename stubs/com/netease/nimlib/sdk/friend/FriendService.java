// Stand-in for the NetEase IM SDK (NIM): this account's friends, kept in ImServer.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.standin.Call;
import com.netease.nimlib.standin.ImServer;

public class FriendService {

    /** DIRECT_ADD makes the friend at once; a VERIFY_REQUEST waits for ImServer.answerFriendRequest. */
    public InvocationFuture<Void> addFriend(final AddFriendData data) {
        return Call.start(call -> {
            if (!ImServer.loggedIn()) {
                call.fail(1000);
                return;
            }
            if (data.getVerifyType() == VerifyType.DIRECT_ADD) ImServer.friends.add(data.getAccount());
            else ImServer.copyFriendEvent(ImServer.account, data.getAccount(), data.getMsg(), null);
            call.success(null);
        });
    }

    /** Agreeing makes the requester a friend. */
    public InvocationFuture<Void> ackAddFriendRequest(final String account, final boolean agree) {
        return Call.start(call -> {
            if (!ImServer.loggedIn()) {
                call.fail(1000);
                return;
            }
            if (agree) ImServer.friends.add(account);
            ImServer.copyFriendEvent(account, ImServer.account, null, agree);
            call.success(null);
        });
    }

    /**
     * deleteAlias is ignored here, whereas in NIM passing true also deletes the alias set for that
     * friend.
     */
    public InvocationFuture<Void> deleteFriend(final String account, boolean deleteAlias) {
        return Call.start(call -> {
            if (!ImServer.loggedIn()) {
                call.fail(1000);
                return;
            }
            ImServer.friends.remove(account);
            if (ImServer.appServer != null) ImServer.appServer.friendDeleted(ImServer.account, account);
            call.success(null);
        });
    }

    public boolean isMyFriend(String account) {
        return ImServer.friends.contains(account);
    }
}
