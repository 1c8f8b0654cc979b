package org.calmedex.shadow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A rounded rectangle in bgColor with a shadow drawn by Paint.setShadowLayer. The rectangle is
 * inset from the bounds on the shadow's sides so the shadow fits. The view needs a software layer
 * (ShadowHelper sets it) for the shadow to show.
 */
public class ShadowViewDrawable extends Drawable {

    private final ShadowProperty property;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float rx;
    private final float ry;

    public ShadowViewDrawable(ShadowProperty property, int bgColor, float rx, float ry) {
        this.property = property;
        this.rx = rx;
        this.ry = ry;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);
        paint.setShadowLayer(property.getShadowRadius(), 0, property.getShadowDy(),
                property.getShadowColor());
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        rect.set(bounds.left + property.offset(ShadowProperty.LEFT),
                bounds.top + property.offset(ShadowProperty.TOP),
                bounds.right - property.offset(ShadowProperty.RIGHT),
                bounds.bottom - property.offset(ShadowProperty.BOTTOM));
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(rect, rx, ry, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
