// Stand-in for the NetEase IM UIKit: display names of IM accounts.
package com.netease.nim.uikit.business.uinfo;

import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.standin.ImServer;

public class UserInfoHelper {

    /** selfName for the logged-in account; otherwise the account itself (the stand-in holds no other profiles). */
    public static String getUserDisplayNameEx(String account, String selfName) {
        if (account != null && account.equals(ImServer.account)) return selfName;
        return account;
    }

    /** The profile name of the logged-in account, else the account. */
    public static String getUserDisplayName(String account) {
        if (account != null && account.equals(ImServer.account)) {
            Object name = ImServer.myInfo.get(UserInfoFieldEnum.Name);
            if (name != null && !name.toString().isEmpty()) return name.toString();
        }
        return account;
    }
}
