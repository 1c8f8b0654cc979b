package com.ralrinia.doumao.ui.fragment;

import android.os.Bundle;

import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.ralrinia.doumao.common.P2PUtils;
import com.ralrinia.doumao.im.ReminderManager;
import com.ralrinia.doumao.im.SessionHelper;
import com.ralrinia.doumao.ui.UserInfoAct;

/**
 * 父类： RecentContactsFragment
 */
public class ChatListFrag extends RecentContactsFragment {

    public static ChatListFrag getInstance() {
        return new ChatListFrag();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Routes recent-contact events to the app's own screens.
        setCallback(new RecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {
                // 最近联系人列表加载完毕
            }

            @Override
            public void onUnreadCountChange(int unreadCount) {
                // The total unread count is forwarded to ReminderManager on every change.
                ReminderManager.getInstance().updateSessionUnreadNum(unreadCount);
            }

            @Override
            public void onHeadClick(RecentContact contact) {
                // A tap on the avatar opens the profile of the contact ID, whatever the session
                // type.
                UserInfoAct.start(getActivity(), contact.getContactId());
            }

            @Override
            public void onItemClick(RecentContact contact) {
                switch (contact.getSessionType()) {
                    case P2P:
                        // The third argument is passed as "0" for every chat opened from this
                        // list.
                        P2PUtils.startP2PSession(getActivity(), contact.getContactId(), "0");
                        break;
                    case Team:
                        SessionHelper.startTeamSession(getActivity(), contact.getContactId());
                        break;
                    case SUPER_TEAM:
                        // Super-team sessions only show a toast; no session is opened.
                        ToastHelper.showToast(getActivity(), "超大群开发者按需实现");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment) {
                return null;
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                return null;
            }
        });
    }
}
