// Stand-in for the NetEase IM UIKit: options, logout and the default P2P session customization.
package com.netease.nim.uikit.impl;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

public class NimUIKitImpl {
    private static UIKitOptions options = new UIKitOptions();
    private static final SessionCustomization P2P_CUSTOMIZATION = new SessionCustomization();

    public static UIKitOptions getOptions() {
        return options;
    }

    public static void setOptions(UIKitOptions opts) {
        options = opts == null ? new UIKitOptions() : opts;
    }

    /** Logs the IM account out and forgets the UIKit account. */
    public static void logout() {
        NIMClient.getService(AuthService.class).logout();
        NimUIKit.setAccount(null);
    }

    public static SessionCustomization getCommonP2PSessionCustomization() {
        return P2P_CUSTOMIZATION;
    }
}
