// Stand-in for the NetEase IM UIKit: the emoticon table; text codes like "[微笑]" shown as Unicode emoji.
package com.netease.nim.uikit.business.session.emoji;

import java.util.regex.Pattern;

public class EmojiManager {
    /** Code, emoji; pairs. */
    private static final String[] TABLE = {
            "[微笑]", "\uD83D\uDE0A", "[大笑]", "\uD83D\uDE04", "[哈哈]", "\uD83D\uDE02", "[可爱]", "\uD83D\uDE0B",
            "[害羞]", "\uD83D\uDE33", "[喜欢]", "\uD83D\uDE0D", "[亲亲]", "\uD83D\uDE18", "[眨眼]", "\uD83D\uDE09",
            "[酷]", "\uD83D\uDE0E", "[思考]", "\uD83E\uDD14", "[惊讶]", "\uD83D\uDE2E", "[流汗]", "\uD83D\uDE13",
            "[大哭]", "\uD83D\uDE2D", "[难过]", "\uD83D\uDE22", "[生气]", "\uD83D\uDE20", "[晕]", "\uD83D\uDE35",
            "[睡觉]", "\uD83D\uDE34", "[再见]", "\uD83D\uDC4B", "[赞]", "\uD83D\uDC4D", "[鼓掌]", "\uD83D\uDC4F",
            "[玫瑰]", "\uD83C\uDF39", "[爱心]", "\u2764", "[心碎]", "\uD83D\uDC94", "[礼物]", "\uD83C\uDF81",
            "[蛋糕]", "\uD83C\uDF82", "[啤酒]", "\uD83C\uDF7A", "[炸弹]", "\uD83D\uDCA3",
    };
    private static final Pattern PATTERN = Pattern.compile("\\[[^\\[\\]]{1,4}\\]");

    /** Matches every bracketed code; only codes in the table have an emoji. */
    public static Pattern getPattern() {
        return PATTERN;
    }

    public static int getDisplayCount() {
        return TABLE.length / 2;
    }

    /** The code of entry i, e.g. "[微笑]". */
    public static String getDisplayText(int i) {
        return TABLE[i * 2];
    }

    public static String getEmoji(int i) {
        return TABLE[i * 2 + 1];
    }

    /** The emoji of a code, or null when the code is not in the table. */
    public static String getEmoji(String code) {
        for (int i = 0; i < TABLE.length; i += 2)
            if (TABLE[i].equals(code)) return TABLE[i + 1];
        return null;
    }
}
