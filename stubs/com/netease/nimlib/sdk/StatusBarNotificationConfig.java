// Stand-in for the NetEase IM SDK (NIM): status-bar notification settings (kept by NIMClient; the stand-in posts no notifications).
package com.netease.nimlib.sdk;

import java.io.Serializable;

public class StatusBarNotificationConfig implements Serializable {
    public boolean ring = true;
    public String notificationSound;
    public boolean vibrate = true;
    public int ledARGB = -1;
    public int ledOnMs = -1;
    public int ledOffMs = -1;
    public boolean hideContent;
    public boolean downTimeToggle;
    public String downTimeBegin;
    public String downTimeEnd;
    public boolean downTimeEnableNotification = true;
    public int notificationSmallIconId;
    public int notificationColor;
    public boolean titleOnlyShowAppName;
    public boolean showBadge = true;
    public boolean notificationFolded = true;
    public String customTitleWhenTeamNameEmpty;
}
