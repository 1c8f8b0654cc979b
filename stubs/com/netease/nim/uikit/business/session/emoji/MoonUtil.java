// Stand-in for the NetEase IM UIKit: emoticon codes in text replaced by emoji image spans.
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;

public class MoonUtil {
    /** Scale used for emoticons typed into an input. */
    public static final float DEFAULT_SCALE = 0.45f;
    private static final int BASE_DP = 48;

    /** A drawable of the code's emoji, BASE_DP * scale square; null for a code not in the table. */
    public static Drawable getEmotDrawable(Context context, String code, float scale) {
        String emoji = EmojiManager.getEmoji(code);
        if (emoji == null) return null;
        int size = Math.max(1, Math.round(BASE_DP * scale * context.getResources().getDisplayMetrics().density));
        Drawable d = new EmojiDrawable(emoji, size);
        d.setBounds(0, 0, size, size);
        return d;
    }

    /** Puts image spans on the known codes inside [start, start + count) of the text. */
    public static void replaceEmoticons(Context context, Editable editable, int start, int count) {
        if (count <= 0 || start < 0 || editable.length() < start + count) return;
        Matcher m = EmojiManager.getPattern().matcher(editable.subSequence(start, start + count));
        while (m.find()) {
            Drawable d = getEmotDrawable(context, m.group(), DEFAULT_SCALE);
            if (d != null) editable.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), start + m.start(),
                    start + m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** Draws one emoji character centred in its bounds. */
    static final class EmojiDrawable extends Drawable {
        private final String emoji;
        private final int size;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        EmojiDrawable(String emoji, int size) {
            this.emoji = emoji;
            this.size = size;
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            paint.setTextSize(b.height() * 0.8f);
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(emoji, b.exactCenterX(), b.exactCenterY() - (fm.ascent + fm.descent) / 2, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
