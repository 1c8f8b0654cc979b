// Stand-in for the NetEase IM UIKit: clearing the UIKit's data caches (the stand-in UIKit caches no user/team data).
package com.netease.nim.uikit.impl.cache;

public class DataCacheManager {
    /** Nothing to clear: the UIKit stand-in reads user and message data from the SDK stand-in each time. */
    public static void clearDataCache() {
    }
}
