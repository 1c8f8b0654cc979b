// Stand-in for the NetEase IM SDK (NIM): options passed to NIMClient.init (the in-memory stand-in uses only the notification config).
package com.netease.nimlib.sdk;

public class SDKOptions {
    public static final SDKOptions DEFAULT = new SDKOptions();

    public String appKey;
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public String sdkStorageRootPath;
    public boolean preloadAttach = true;
    public int thumbnailSize;
    public boolean sessionReadAck;
    public boolean improveSDKProcessPriority = true;
    public boolean preLoadServers = true;
    public boolean checkManifestConfig;
    public boolean asyncInitSDK;
    public boolean reducedIM;
    public boolean enableTeamMsgAck;
    public boolean disableAwake;
}
