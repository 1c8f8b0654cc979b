/*
 * Shows a car image chosen by a styled integer attribute and moves the whole view in timed bursts,
 * with a fire image visible while it rises. play() starts a fixed rise whose end calls up(). Each
 * rise from up() or end() hides the fire when it finishes, then either starts down() while isPlay
 * holds or reports to speedEndListener. down() clears isPlay, so a later end() rise ends in the
 * callback. Vertical animators share this view's update listener, and horizontal ones share
 * xAnimatorUpdateListener.
 */
package com.yb.game

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SizeUtils
import com.yb.game.common.SoundManager
import org.calmedex.common.ImgUtils

class CarItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr),
    ValueAnimator.AnimatorUpdateListener {
    lateinit var iv_jt: ImageView
    var upxAnimator: ValueAnimator? = null
    var downxAnimator: ValueAnimator? = null
    var upAnimator: ValueAnimator? = null
    var downAnimator: ValueAnimator? = null
    var isPlay = false
    var speedEndListener: SpeedEndListener? = null
    /**
     * Single listener that copies an animator's value into x; it is detached from the old
     * upxAnimator before a new one is created, so only the newest horizontal animator moves the
     * view.
     */
    private var xAnimatorUpdateListener: ValueAnimator.AnimatorUpdateListener
    var type = 0
    private var iv_fire: ImageView? = null
    /**
     * Net upward travel in pixels: play() resets it to 40dp, each rise in up() or end() adds its
     * distance, and down() subtracts its distance.
     */
    var allY = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.view_car_item, this)
        val array = context.obtainStyledAttributes(attrs, R.styleable.CarItem, defStyleAttr, 0)

        // The type defaults to 0 and selects the fire rotation, the iv_jt margin, the car
        // drawable, the angle and the horizontal drift.
        type = array.getInteger(R.styleable.CarItem_ci_num, 0)
        array.recycle()

        iv_fire = findViewById(R.id.iv_fire)
        iv_fire?.visibility = View.INVISIBLE
        ImgUtils.Glide(iv_fire, R.drawable.car_fire)
        // For example, type 0 with angle 75 gives rotation 15, and type 2 with angle 85 gives
        // rotation -5.
        when (type) {
            0, 1 -> {
                iv_fire?.rotation = 90f - getAngle()
            }
            else -> {
                iv_fire?.rotation = -90f + getAngle()
            }
        }
        iv_jt = findViewById(R.id.iv_jt)
        val layoutParams = iv_jt.layoutParams as ConstraintLayout.LayoutParams
        // Type 1 keeps the margins from the layout.
        when (type) {
            0 -> {
                layoutParams.leftMargin = SizeUtils.dp2px(15f)
            }
            2 -> {
                layoutParams.rightMargin = SizeUtils.dp2px(10f)
            }
            3 -> {
                layoutParams.rightMargin = SizeUtils.dp2px(25f)
            }
        }

        iv_jt.layoutParams = layoutParams
        xAnimatorUpdateListener = ValueAnimator.AnimatorUpdateListener {
            val v = it?.animatedValue as Float
            setX(v)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The drawable is picked from type, which init has already read from the attributes.
        findViewById<ImageView>(R.id.iv_car).setImageResource(getCarRes())
    }

    private fun getCarRes(): Int {
        return when (type) {
            0 -> R.drawable.dhf_4
            1 -> R.drawable.lsyj_4
            2 -> R.drawable.hmg_4
            else -> R.drawable.bwz_4
        }
    }

    fun play() {
        isPlay = true
        iv_fire?.visibility = View.VISIBLE
        val move = SizeUtils.dp2px(40f)
        // The dp value is converted to pixels, and allY restarts from this first rise.
        allY = move
        // Moving from y to y - move lifts the view upward on screen, and onAnimationUpdate applies
        // each value.
        val animator = ValueAnimator.ofFloat(y, y - move)
        animator.addUpdateListener(this)
        animator.setDuration(1000)
        animator.repeatCount = 0
        animator.start()
        // This rise is local and not stored in upAnimator; its end hands over to up() for the
        // random bursts.
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                up()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

        })
        // Type 1 does not drift sideways; type 0 drifts right and types 2 and 3 drift left, over
        // the same 1000 ms.
        if (type != 1) {
            val end = when (type) {
                0 -> x + SizeUtils.dp2px(5f)
                2 -> x - SizeUtils.dp2px(10f)
                3 -> x - SizeUtils.dp2px(15f)
                else -> {
                    x - SizeUtils.dp2px(12f)
                }
            }
            upxAnimator?.removeUpdateListener(xAnimatorUpdateListener)
            upxAnimator = ValueAnimator.ofFloat(x, end)
            upxAnimator?.addUpdateListener(xAnimatorUpdateListener)
            upxAnimator?.setDuration(1000)
            upxAnimator?.repeatCount = 0
            upxAnimator?.start()
        }
    }

    /**
     * Shared by the play, rise and descent animators; callers detach the previous animators first
     * so that two animators don't set y at once.
     */
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        val v = animation?.animatedValue as Float
        y = v
    }

    fun end(move: Int) {
        // Dropping animatorListener from the old rise keeps its end from also triggering down() or
        // speedEnd.
        upAnimator?.removeUpdateListener(this)
        upAnimator?.removeListener(animatorListener)
        downAnimator?.removeUpdateListener(this)
        allY += move
        iv_fire?.visibility = View.VISIBLE
        SoundManager.getInstance().play(context, R.raw.speed)
        upAnimator = ValueAnimator.ofFloat(y, y - move)
        upAnimator?.addUpdateListener(this)
        upAnimator?.setDuration(800)
        upAnimator?.repeatCount = 0
        upAnimator?.start()
        upAnimator?.addListener(animatorListener)
    }

    fun up() {
        SoundManager.getInstance().play(context, R.raw.speed)
        upAnimator?.removeUpdateListener(this)
        upAnimator?.removeListener(animatorListener)
        downAnimator?.removeUpdateListener(this)
        // The rise is a random pixel count between 5dp and 15dp inclusive, for example 10 to 30 px
        // at density 2.
        val move = (SizeUtils.dp2px(5f)..SizeUtils.dp2px(15f)).random()
        allY += move
        iv_fire?.visibility = View.VISIBLE
        // The same random duration is used for the x animator so both movements finish together.
        val millis = (500L..1000L).random()
        upAnimator = ValueAnimator.ofFloat(y, y - move)
        upAnimator?.addUpdateListener(this)
        upAnimator?.setDuration(millis)
        upAnimator?.repeatCount = 0
        upAnimator?.start()
        upAnimator?.addListener(animatorListener)
        // Only type 0, which drifts 5dp right, and type 3, which drifts 5dp left, move sideways
        // here.
        if (type == 0 || type == 3) {
            val end = when (type) {
                0 -> x + SizeUtils.dp2px(5f)
                2 -> x - SizeUtils.dp2px(2f)
                else -> {
                    x - SizeUtils.dp2px(5f)
                }
            }
            upxAnimator?.removeUpdateListener(xAnimatorUpdateListener)
            upxAnimator = ValueAnimator.ofFloat(x, end)
            upxAnimator?.addUpdateListener(xAnimatorUpdateListener)
            upxAnimator?.setDuration(millis)
            upxAnimator?.repeatCount = 0
            upxAnimator?.start()
        }
    }

    fun down(moveY: Int) {
        allY -= moveY
        //移动
        upAnimator?.removeUpdateListener(this)
        downAnimator?.removeUpdateListener(this)
        val millis = (1000L..2000L).random()
        // This moves the view downward over 1 to 2 seconds; no end listener is attached, so the
        // view stays still after this until up() or end() is called.
        downAnimator = ValueAnimator.ofFloat(y, y + moveY)
        downAnimator?.addUpdateListener(this)
        downAnimator?.setDuration(millis)
        downAnimator?.repeatCount = 0
        downAnimator?.start()
        // Clearing isPlay here makes the next rise's end report speedEnd instead of starting
        // another descent.
        isPlay = false
    }

    fun getAngle(): Int {
        return when (type) {
            0 -> 75
            1 -> 85
            2 -> 85
            3 -> 75
            else -> {
                0
            }
        }
    }

    /**
     * Attached to the rises started by up() and end(), but not to the first rise in play().
     */
    private val animatorListener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationEnd(animation: Animator?) {
            iv_fire?.visibility = View.INVISIBLE
            // When isPlay is true, the rise ends with a fixed 10dp descent; otherwise the owner is
            // notified.
            if (isPlay) {
                down(SizeUtils.dp2px(10f))
            } else {
                speedEndListener?.speedEnd(this@CarItem)
            }
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationStart(animation: Animator?) {
        }

    }

    /**
     * Called when a rise ends after isPlay has been cleared.
     */
    interface SpeedEndListener {
        fun speedEnd(carItem: CarItem)
    }
}
