// Stand-in for the NetEase IM UIKit: string helpers (emptiness, input length).
package com.netease.nim.uikit.common.util.string;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Input length: an ASCII character counts 1, any other character (e.g. Chinese, emoji) counts 2. */
    public static int counterChars(String s) {
        if (s == null) return 0;
        int n = 0;
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            n += cp < 0x80 ? 1 : 2;
            i += Character.charCount(cp);
        }
        return n;
    }
}
