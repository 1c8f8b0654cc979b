// Replacement for MagicIndicator (not served): a rounded line under the selected title that slides with the pages.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line spans the whole title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line spans the title's text. */
    public static final int MODE_WRAP_CONTENT = 1;
    /** The line has the width set by setLineWidth, centred on the title. */
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private List<Integer> colors;
    private List<PositionData> positions;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        lineHeight = UIUtil.dip2px(context, 3);
        lineWidth = UIUtil.dip2px(context, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions == null || positions.isEmpty()) return;
        int n = positions.size();
        if (colors != null && !colors.isEmpty()) {
            int c1 = colors.get(Math.abs(position) % colors.size());
            int c2 = colors.get(Math.abs(position + 1) % colors.size());
            paint.setColor(ArgbEvaluatorHolder.eval(positionOffset, c1, c2));
        }
        PositionData cur = FragmentContainerHelper.getImitativePositionData(positions, Math.min(position, n - 1));
        PositionData next = FragmentContainerHelper.getImitativePositionData(positions, Math.min(position, n - 1) + 1);
        float curLeft = left(cur), curRight = right(cur), nextLeft = left(next), nextRight = right(next);
        lineRect.left = curLeft + (nextLeft - curLeft) * startInterpolator.getInterpolation(positionOffset);
        lineRect.right = curRight + (nextRight - curRight) * endInterpolator.getInterpolation(positionOffset);
        // The line sits flush on the view's bottom edge and its ends come straight from the title
        // bounds. MagicIndicator's own class also raises the line by a y offset and, outside
        // MODE_EXACTLY, moves its ends inward by an x offset. This stub has neither.
        lineRect.top = getHeight() - lineHeight;
        lineRect.bottom = getHeight();
        invalidate();
    }

    private float left(PositionData p) {
        if (mode == MODE_EXACTLY) return p.mLeft + (p.width() - lineWidth) / 2;
        if (mode == MODE_WRAP_CONTENT) return p.mContentLeft;
        return p.mLeft;
    }

    private float right(PositionData p) {
        if (mode == MODE_EXACTLY) return p.mLeft + (p.width() + lineWidth) / 2;
        if (mode == MODE_WRAP_CONTENT) return p.mContentRight;
        return p.mRight;
    }

    @Override
    public void onPageSelected(int position) {
        // Without a running page scroll (selected by hand), the line jumps to the title at once.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) onPageScrolled(position, 0, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
    }

    public void setMode(int mode) {
        if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT && mode != MODE_EXACTLY) {
            throw new IllegalArgumentException("unknown line mode: " + mode);
        }
        this.mode = mode;
    }

    public void setStartInterpolator(Interpolator interpolator) {
        startInterpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    public void setEndInterpolator(Interpolator interpolator) {
        endInterpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
        if (colors.length > 0) paint.setColor(colors[0]);
    }
}
