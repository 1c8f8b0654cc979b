/*
 * Draws a vertical progress gauge. A background bitmap is stretched over the whole view, and a
 * marker bitmap rises as `progress` approaches `max`. Setting `progress` triggers a redraw, and
 * `onDraw` turns progress into the marker's top edge through `getTopPro`. Under wrap_content the
 * view measures itself as 37 by 220 dp.
 */
package com.yb.game

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.SizeUtils

class RacingProgressView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    /**
     * Redraws only when the value changes, so repeated equal updates cost nothing.
     */
    var progress: Float = 0f
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    var max: Float = 100f

    private val mPaint = Paint()
    private val bgBm: Bitmap
    private val proBm: Bitmap
    private val srcBg: Rect
    private val srcPro: Rect

    init {
        mPaint.isAntiAlias = true
        bgBm = BitmapFactory.decodeResource(context.resources, R.drawable.jdt_1)
        proBm = BitmapFactory.decodeResource(context.resources, R.drawable.qj_1)
        srcBg = Rect(0, 0, bgBm.width, bgBm.height)
        srcPro = Rect(0, 0, proBm.width, proBm.height)

    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec))
    }

    private fun measureWidth(measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        // AT_MOST (wrap_content) gets 37 dp; EXACTLY and UNSPECIFIED use the size given in the
        // spec.
        return if (specMode == MeasureSpec.AT_MOST) SizeUtils.dp2px(37f) else specSize
    }

    private fun measureHeight(measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        return if (specMode == MeasureSpec.AT_MOST) SizeUtils.dp2px(220f) else specSize
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawBitmap(bgBm, srcBg, Rect(0, 0, width, height), mPaint)
        // The marker is 70% of the width, centred, nudged right by 1.4 dp, and 63/72 of its width
        // tall; for example, a width of 100 px gives a marker 70 px wide and about 61 px tall.
        val widthPro = width * 0.7
        val left = (width - widthPro) / 2
        val top = getTopPro()
        val padding = SizeUtils.dp2px(1.4f)
        canvas.drawBitmap(proBm, srcPro,
                Rect(left.toInt() + padding,
                        top,
                        (left + widthPro).toInt() + padding,
                        (63.0f * widthPro / 72.0f + top).toInt()), mPaint)

    }

    /**
     * The fraction 1 - progress/max is clamped to 0.05..0.85 and then scaled by height. Progress 0
     * puts the marker near the bottom at 0.85; progress equal to max gives 0, clamped to 0.05,
     * near the top.
     */
    private fun getTopPro(): Int {
        var top = 1 - progress / max
        if (top < 0.05) top = 0.05f
        if (top > 0.85) top = 0.85f
        return (top * height).toInt()
    }

}
