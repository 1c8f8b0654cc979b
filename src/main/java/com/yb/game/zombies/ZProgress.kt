/*
 * Draws a horizontal bar as a thick line with round caps: first a background track across the
 * whole width, then a progress segment whose length is progress/max of the width. setMax,
 * setProgress and setProColor each store their value and then call invalidate, so the view redraws
 * with the new value.
 */
package com.yb.game.zombies

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 横向进度条
 */
class ZProgress @JvmOverloads constructor(
		context: Context,
		attrs: AttributeSet? = null,
		defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val mPaint: Paint = Paint()
	private var progress = 0
	private var bgColor: Int = -0xf5dec7
	private var proColor: Int = -0x8c8d
	private var max: Int = 100

	init {
		mPaint.setAntiAlias(true)
        mPaint.setStrokeCap(Paint.Cap.ROUND)
        mPaint.setStyle(Paint.Style.STROKE)
	}

	fun setMax(max: Int) {
		this.max = max
		this.invalidate()
	}

	fun setProgress(pro: Int) {
		this.progress = pro
		this.invalidate()
	}

	fun setProColor(pColor: Int) {
        this.proColor = pColor
		this.invalidate()
	}


	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)
        canvas.save()
        canvas.translate(0f, height/2f)
        mPaint.setColor(bgColor)
        mPaint.setStrokeWidth(height.toFloat())
        // Both ends are moved in by height/2 because a round cap reaches half the stroke width
        // past each end point, and this keeps the caps inside the view.
        canvas.drawLine(height/2f, 0f, width-height/2f, 0f, mPaint)

		// The fraction is clamped to the range 0 to 1, and any positive value below 0.1 is raised
		// to 0.1, so with max 100 a progress of 3 still draws as 10%.
		var proPer: Float = progress/max.toFloat()
		if(proPer>1) proPer = 1f
		else if(proPer<0) proPer = 0f
		else if(proPer>0 && proPer<0.1) proPer = 0.1f
		if(proPer>0){
            mPaint.setColor(proColor)
            canvas.drawLine(height/2f, 0f, width*proPer-height/2f, 0f, mPaint)
		}
        canvas.restore()
    }
}
