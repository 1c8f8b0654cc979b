package com.ralrinia.doumao.im;

import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;

/**
 * Opens IM sessions other than private chats, which go through P2PUtils.
 */
public class SessionHelper {

    /**
     * Opens the team (group) chat of teamId in the NIM UIKit.
     */
    public static void startTeamSession(Context context, String teamId) {
        NimUIKit.startTeamSession(context, teamId);
    }
}
