/*
 * Single-pick race scene with four inflated CarItem views. The player taps one car to pick it,
 * after which all car clicks are detached. The choice goes to the listener and to CarManager, and
 * an arrow marks the picked car. During the race, each speed() call boosts a random car other than
 * the last boosted one, and notifies the listener when that car is the player's pick.
 * racingPlayListener must be set before play(), since play copies it into CarManager.
 */
package com.yb.game

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.blankj.utilcode.util.SizeUtils
import com.yb.game.common.SoundManager

/**
 * 单个模式对战场景
 */
class RacingCar1Scene @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), RacingCarScene, View.OnClickListener {

    lateinit var carManager: CarManager
    /**
     * -1 means no car picked yet; 0..3 map to ci1..ci4 in that order.
     */
    private var selNum: Int = -1
    /**
     * Starts at -1 so the first draw may return any of 0..3.
     */
    private var lastSpeed = -1
    var racingPlayListener: RacingCarView.RacingPlayListener? = null

    lateinit var ci1: CarItem
    lateinit var ci2: CarItem
    lateinit var ci3: CarItem
    lateinit var ci4: CarItem

    init {
        LayoutInflater.from(context).inflate(R.layout.view_car_scene1, this)
        ci1 = findViewById(R.id.ci1)
        ci2 = findViewById(R.id.ci2)
        ci3 = findViewById(R.id.ci3)
        ci4 = findViewById(R.id.ci4)
        ci1.setOnClickListener(this)
        ci2.setOnClickListener(this)
        ci3.setOnClickListener(this)
        ci4.setOnClickListener(this)
        carManager = CarManager(ci1, ci2, ci3, ci4)
    }


    override fun speed() {
        val speedNext = getSpeedNext()
        lastSpeed = speedNext
        carManager.speed(speedNext)
        // Fires only when the boosted car is the picked one; while selNum is still -1 it never
        // fires.
        if (speedNext == selNum) {
            racingPlayListener?.selSpeed()
        }
    }

    /**
     * Redraws until the value differs from lastSpeed. For example, with lastSpeed 2, a draw of 2
     * recurses and a following draw of 0 returns 0. Three of the four values are accepted on each
     * draw.
     */
    private fun getSpeedNext(): Int {
        val random = (0..3).random()
        return if (random == lastSpeed) {
            getSpeedNext()
        } else {
            random
        }
    }

    override fun end(index: Int) {
        carManager.end(index)
    }

    override fun onClick(v: View) {
        if (v == ci1) {
            if (selNum == 0) return
            selNum = 0
        } else if (v == ci2) {
            if (selNum == 1) return
            selNum = 1
        } else if (v == ci3) {
            if (selNum == 2) return
            selNum = 2
        } else if (v == ci4) {
            if (selNum == 3) return
            selNum = 3
        }
        racingPlayListener?.type1SelCar(selNum)
        carManager.selNum = selNum
        // Detaching every listener locks in the first pick, so the same-car checks above only
        // matter before this point.
        ci1.setOnClickListener(null)
        ci2.setOnClickListener(null)
        ci3.setOnClickListener(null)
        ci4.setOnClickListener(null)
        SoundManager.getInstance().play(context, R.raw.select)
        findViewById<View>(R.id.tv_point).visibility = GONE
        showIndex()
    }


    /**
     * Hides all four arrows first, then shows only the one for selNum; with -1 no arrow shows.
     */
    fun showIndex() {
        ci1.iv_jt.visibility = View.INVISIBLE
        ci2.iv_jt.visibility = View.INVISIBLE
        ci3.iv_jt.visibility = View.INVISIBLE
        ci4.iv_jt.visibility = View.INVISIBLE
        when (selNum) {
            0 -> {
                ci1.iv_jt.visibility = VISIBLE
            }
            1 -> {
                ci2.iv_jt.visibility = VISIBLE
            }
            2 -> {
                ci3.iv_jt.visibility = VISIBLE
            }
            3 -> {
                ci4.iv_jt.visibility = VISIBLE
            }
        }
    }


    override fun play() {
        // The listener reference is copied at play time, so assigning a new listener later only
        // reaches CarManager on the next play().
        carManager.racingPlayListener = racingPlayListener
        carManager.play()
    }

    private fun getLeftMargin(): Int {
        if (selNum == 0) {
            return SizeUtils.dp2px(10f)
        }
        return 0
    }

    private fun getRightMargin(): Int {
        when (selNum) {
            2 -> {
                return SizeUtils.dp2px(10f)
            }
            3 -> {
                return SizeUtils.dp2px(20f)
            }
        }
        return 0
    }
}
