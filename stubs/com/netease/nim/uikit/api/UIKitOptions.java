// Stand-in for the NetEase IM UIKit: UI options (input length limit).
package com.netease.nim.uikit.api;

public class UIKitOptions {
    /** Longest text the message inputs accept, as counted by StringUtil.counterChars. */
    public int maxInputTextLength = 5000;
}
