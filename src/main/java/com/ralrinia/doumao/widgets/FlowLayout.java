/*
 * Arranges visible children in rows, filling each row left to right with margin-inclusive widths
 * and breaking when the next child would pass the width inside the padding. onMeasure builds the
 * rows and records each row's used width in rowWidths. onLayout repeats the same break rule and
 * reads rowWidths through rowStart to shift rows when centring is on, so the break rule in both
 * passes must stay identical. GONE children take no space in either pass.
 */
package com.ralrinia.doumao.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right and starts a new row when the next child does not fit.
 * With setCenterHorizontal(true) each row is centred instead of left aligned.
 */
public class FlowLayout extends ViewGroup {
    /**
     * Off by default; only rowStart reads it, so it moves rows but never changes the measured
     * size.
     */
    private boolean centerHorizontal;
    /**
     * Width used by each row, filled in onMeasure and read in onLayout to centre the rows.
     */
    private final List<Integer> rowWidths = new ArrayList<>();

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCenterHorizontal(boolean centerHorizontal) {
        this.centerHorizontal = centerHorizontal;
        // requestLayout rather than invalidate, because centring moves children and only onLayout
        // places them.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An unbounded width never wraps.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        // Cleared each pass so the list holds one entry per row of this measurement, the last
        // added after the loop.
        rowWidths.clear();
        int rowWidth = 0, rowHeight = 0, height = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // With no width used, measureChildWithMargins subtracts this layout's padding and the
            // child's margins itself.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The rowWidth > 0 test never breaks before the first child of a row, so a child wider
            // than maxWidth sits alone and overflows. With maxWidth 300 and children 120, 120,
            // 120: 240 fits, then 240 + 120 = 360 > 300 breaks, giving rowWidths [240, 120].
            if (rowWidth > 0 && rowWidth + cw > maxWidth) {
                rowWidths.add(rowWidth);
                widest = Math.max(widest, rowWidth);
                height += rowHeight;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += cw;
            rowHeight = Math.max(rowHeight, ch);
        }
        // Closes the last row; with no visible children this records one 0-wide row and the size
        // is just the padding.
        rowWidths.add(rowWidth);
        widest = Math.max(widest, rowWidth);
        height += rowHeight;
        int w = widest + getPaddingLeft() + getPaddingRight();
        int h = height + getPaddingTop() + getPaddingBottom();
        // Outside EXACTLY the widest row plus padding is used, capped at the spec size under
        // AT_MOST.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : resolveSize(w, widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int row = 0;
        int x = rowStart(row, maxWidth), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same wrapping rule as onMeasure, so the rows match rowWidths.
            if (x > rowStart(row, maxWidth) && x - rowStart(row, maxWidth) + cw > maxWidth) {
                row++;
                x = rowStart(row, maxWidth);
                y += rowHeight;
                rowHeight = 0;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += cw;
            rowHeight = Math.max(rowHeight, ch);
        }
    }

    private int rowStart(int row, int maxWidth) {
        if (!centerHorizontal || row >= rowWidths.size()) {
            return getPaddingLeft();
        }
        // Centred rows start at half the free space: inner width 300 and row 240 give padding +
        // 30. Math.max keeps an overflowing row at the left padding.
        return getPaddingLeft() + Math.max(0, (maxWidth - rowWidths.get(row)) / 2);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Other types fail this check and are converted through generateLayoutParams, so the casts
        // in onMeasure and onLayout hold.
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Margins are kept when the source has them; plain params start with zero margins.
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
