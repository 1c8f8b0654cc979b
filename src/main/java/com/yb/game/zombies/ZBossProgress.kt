/*
 * Draws a horizontal progress bar: a fixed background drawable, a bitmap stretched over the filled
 * fraction, and centered text on top. Callers may set max, progress and text in any order; each
 * setter stores its value and invalidates, and onDraw reads all three on the next frame. The
 * bitmap and paint are set up once at construction and reused for every draw.
 */
package com.yb.game.zombies

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.SizeUtils
import com.yb.game.R

class ZBossProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private val mPaint = Paint()

    /**
     * 当前的进度
     */
    private var progress: Int = 0

    /**
     * 最大进度
     */
    private var max: Int = 100

    /**
     * 中间的text
     */
    private var text: String = ""

    /**
     * 进度条内的图片
     */
    private val proImg: Bitmap
    /**
     * 进度条图片的源矩形
     */
    private val proSrcRect: Rect

    init {
        val bitmapFactoryOptions = BitmapFactory.Options()
        bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888
        proImg = BitmapFactory.decodeResource(resources, R.drawable.bg_z_boss_pro_pro, bitmapFactoryOptions)

        // The source covers the whole image, so the full bitmap is stretched into however wide the
        // filled part is.
        proSrcRect = Rect(0, 0, proImg.width, proImg.height)

        mPaint.isAntiAlias = true // 抗锯齿
        mPaint.isFilterBitmap = true // 位图滤波
        mPaint.isDither = true // 防抖动
        mPaint.style = Paint.Style.FILL // 填充
        mPaint.textSize = SizeUtils.sp2px(10f).toFloat()
        mPaint.color = 0xfffff5d5.toInt() // 文字颜色
        mPaint.typeface = Typeface.SERIF
        mPaint.textAlign = Paint.Align.CENTER

        setBackgroundResource(R.drawable.bg_z_boss_pro_bg)
    }

    fun setMax(max: Int) {
        this.max = max
        this.invalidate()
    }

    fun setProgress(pro: Int) {
        progress = pro
        this.invalidate()
    }

    fun setText(t: String) {
        text = t
        this.invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        // Out-of-range values are clamped: progress 150 of max 100 gives 1.5, which is drawn as a
        // full bar.
        var scale = progress.toFloat() / max.toFloat()
        if (scale > 1) {
            scale = 1f
        } else if (scale < 0) {
            scale = 0f
        }
        // At zero progress no bar bitmap is drawn, only the text.
        if (scale > 0) {
            val paddingX = SizeUtils.dp2px(4f)
            val paddingY = SizeUtils.dp2px(4f)
            // Bar spans the width inside the padding on both sides: width 200, padding 8, scale 0.5
            // gives right edge 100.
            val proRightX = paddingX + (width - 2 * paddingX) * scale
            val rectF = RectF(paddingX.toFloat(), paddingY.toFloat(), proRightX, (height - paddingY).toFloat())
            canvas.drawBitmap(proImg, proSrcRect, rectF, mPaint)
        }
        //前面画进度，后面画文字，防止被进度掩盖
        val fontMetrics = mPaint.fontMetrics
        // 计算文字高度
        val fontHeight = fontMetrics.bottom - fontMetrics.top
        // 计算文字baseline
        val textBaseY = height.toFloat() - (height.toFloat() - fontHeight) / 2 - fontMetrics.bottom
        // The baseline centers the text vertically: height 40, top -10, bottom 3 give fontHeight
        // 13 and baseline 40 - 13.5 - 3 = 23.5; CENTER alignment centers it horizontally.
        canvas.drawText(text, width / 2f, textBaseY, mPaint)
        canvas.restore()
    }

}
