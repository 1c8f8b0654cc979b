/*
 * Image span that centers its drawable vertically against the surrounding text. getSize shapes the
 * line metrics around the image, and draw places the image midway between the line's top and
 * bottom.
 */
package com.ralrinia.doumao.common;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalImageSpan extends ImageSpan {
    private Drawable drawable;

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
        this.drawable = drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       android.graphics.Paint.FontMetricsInt fm) {
        Drawable draw = getDrawable();
        // Falls back to the drawable kept from the constructor when getDrawable returns null.
        Rect rect = draw == null ? drawable.getBounds() : draw.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // The text extent becomes a band half the font height tall, centered on the image's
            // middle. For example, a 40 px image and 20 px font give top 15 and bottom 25, so
            // ascent becomes -25 and descent 15.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }

        // The span's width is the drawable's right bound, which equals its width when the bounds
        // start at 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {

        Drawable drawable = getDrawable();
        canvas.save();
        // Centers the image in the line box. For example, top 20, bottom 60 and an image bottom of
        // 30 give (40 - 30) / 2 + 20 = 25.
        int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();

    }
}
