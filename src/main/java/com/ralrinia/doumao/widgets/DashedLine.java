/*
 * Draws a grey dashed horizontal line across the view's full width, with a stroke as thick as the
 * view is tall. The path runs along y 0 and the stroke is centred on it, so only the lower half of
 * the stroke lies inside the view.
 */
package com.ralrinia.doumao.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class DashedLine extends View {

    public DashedLine(Context context) {
        this(context, null);
    }

    public DashedLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashedLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getHeight());
        paint.setColor(0xFF808080);
        // Draws 10px dashes separated by 10px gaps, with the pattern shifted by one pixel at the
        // start.
        paint.setPathEffect(new DashPathEffect(new float[] { 10, 10, 10, 10}, 1));

        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(getWidth(), 0);
        canvas.drawPath(path, paint);
    }
}
