/*
 * Measures and draws a row of dots. contentWidth sums each dot's itemWidth plus fixed spacing,
 * onMeasure adds the padding to it, and onDraw centres the row in the padded area and paints each
 * dot through drawItem. Only onPageSelected changes the current index; scroll offsets and state
 * changes are ignored, so the highlight jumps from dot to dot rather than sliding. Subclasses can
 * override itemWidth and drawItem, and measuring and drawing both ask itemWidth, so the two stay
 * in step.
 */
package com.ralrinia.doumao.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Page dots for a MagicIndicator: circleCount dots in a centred row, the current page's dot in
 * circleColor and the others in noCircleColor. The dot follows the pager when the indicator is
 * bound to it (ViewPagerHelper.bind).
 */
public class DummyCircleNavigator extends View implements IPagerNavigator {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The row's content height is twice this radius, i.e. 6dp.
     */
    protected final int radius = SizeUtils.dp2px(3);
    private final int spacing = SizeUtils.dp2px(6);
    private int circleCount;
    private int circleColor = 0xffffffff;
    private int noCircleColor = 0x66ffffff;
    private int currentIndex;

    public DummyCircleNavigator(Context context) {
        super(context);
    }

    /**
     * The count changes the width, so a new layout is requested as well as a redraw.
     */
    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
        requestLayout();
        invalidate();
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        invalidate();
    }

    public void setNoCircleColor(int noCircleColor) {
        this.noCircleColor = noCircleColor;
        invalidate();
    }

    /**
     * Width of one dot; subclasses may draw the current one wider.
     */
    protected int itemWidth(boolean selected) {
        return radius * 2;
    }

    /**
     * Draws one dot with its left edge at left, centred on cy.
     */
    protected void drawItem(Canvas canvas, float left, float cy, boolean selected) {
        canvas.drawCircle(left + radius, cy, radius, paint);
    }

    private int contentWidth() {
        int w = 0;
        for (int i = 0; i < circleCount; i++) {
            w += itemWidth(i == currentIndex);
        }
        // For example, 3 dots of 6dp with 6dp spacing give 18 + 12 = 30dp. The max keeps zero dots
        // at width 0 instead of negative.
        return w + Math.max(0, circleCount - 1) * spacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize uses this wanted size unless the parent's spec limits it.
        int w = contentWidth() + getPaddingLeft() + getPaddingRight();
        int h = radius * 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centres the row in the padded area; for example, a 100px view without padding and 30px
        // of content starts at 35px.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < circleCount; i++) {
            boolean selected = i == currentIndex;
            paint.setColor(selected ? circleColor : noCircleColor);
            drawItem(canvas, left, cy, selected);
            // Advances by this dot's width plus spacing, the same sum contentWidth uses, so the
            // row fits its measured width.
            left += itemWidth(selected) + spacing;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only a redraw is requested here, not a new layout.
        currentIndex = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        // The number of dots may have changed, so both measure and draw run again.
        requestLayout();
        invalidate();
    }
}
