/*
 * Draws a translucent white pill as the track, then over it a second pill whose width is the share
 * currentCount / maxCount of the view width, shaded by a horizontal gradient. The setters only
 * store their value and invalidate; all clamping and sizing happen in onDraw.
 */
package com.ralrinia.doumao.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rounded horizontal bar filled with a colour gradient in proportion currentCount / maxCount.
 */
public class ColorProgressView extends View {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Kept above zero by setMaxCount, so the division in onDraw never divides by zero.
     */
    private int maxCount = 100;
    private int currentCount;

    public ColorProgressView(Context context) {
        this(context, null);
    }

    public ColorProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bgPaint.setColor(0x33ffffff);
    }

    /**
     * A value of 0 or less is ignored.
     */
    public void setMaxCount(int maxCount) {
        if (maxCount > 0) {
            this.maxCount = maxCount;
            invalidate();
        }
    }

    /**
     * Clamped to 0..maxCount when drawn.
     */
    public void setCurrentCount(int currentCount) {
        this.currentCount = Math.max(0, currentCount);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        float r = h / 2f;
        rect.set(0, 0, getWidth(), h);
        canvas.drawRoundRect(rect, r, r, bgPaint);
        // For example, width 300, current 30 and max 100 give 90. A current of 150 is clamped to
        // 100 and fills all 300.
        float w = getWidth() * Math.min(currentCount, maxCount) / (float) maxCount;
        if (w <= 0) {
            return;
        }
        // The gradient spans the whole view width, so each x keeps its colour as the bar grows and
        // a short bar shows only the start of the gradient.
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, 0xff00d2ff, 0xffff4a7d, Shader.TileMode.CLAMP));
        // A fill narrower than the height is widened to the height so it still draws as a full
        // circle; for example, h 20 and w 5 draw 20 wide.
        rect.set(0, 0, Math.max(w, h), h);
        canvas.drawRoundRect(rect, r, r, paint);
    }
}
