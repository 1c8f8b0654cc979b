// Stand-in for the NetEase IM UIKit: events of the recent-contacts list.
package com.netease.nim.uikit.business.recent;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public interface RecentContactsCallback {
    void onRecentContactsLoaded();

    /** Total unread count of all listed conversations. */
    void onUnreadCountChange(int unreadCount);

    void onHeadClick(RecentContact contact);

    void onItemClick(RecentContact contact);

    /** Row text for a message with an attachment; null gives the default. */
    String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment);

    /** Row text for a tip message; null gives the default. */
    String getDigestOfTipMsg(RecentContact recent);
}
