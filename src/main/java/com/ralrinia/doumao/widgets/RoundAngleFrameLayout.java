/*
 * Clips what its children draw to a rounded rectangle over the view's full bounds. The path is
 * rebuilt on each draw, so it follows size changes. The view's own background is drawn outside
 * dispatchDraw and is not clipped.
 */
package com.ralrinia.doumao.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout whose children are clipped to a rounded rectangle. The radius is 0 (no clipping)
 * until setRadius is called.
 */
public class RoundAngleFrameLayout extends FrameLayout {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    /**
     * Zero or negative turns clipping off in dispatchDraw.
     */
    private int radius;

    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Radius in px, applied to all four corners.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        // invalidate, not requestLayout, since the radius changes only drawing.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (radius <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Restoring to this count removes the clip afterwards, so drawing after the children is
        // not cut.
        int save = canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
