/*
 * Hosts one race scene at a time. setScene1 or setScene4 replaces all children with a new
 * full-size scene and hands it the current listener. speed, end and play forward to that scene and
 * do nothing before a scene is set.
 */
package com.yb.game

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class RacingCarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {


    private var racingCarScene: RacingCarScene? = null
    /**
     * Set this before calling setScene1 or setScene4: the scene keeps the reference it gets at
     * that moment, so later assignments here don't reach it.
     */
    var racingPlayListener: RacingPlayListener? = null

    fun setScene1() {
        this.removeAllViews()
        racingCarScene = RacingCar1Scene(context)
        addView(racingCarScene as View, LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        (racingCarScene as RacingCar1Scene).racingPlayListener = racingPlayListener
    }

    fun setScene4() {
        this.removeAllViews()
        racingCarScene = RacingCar4Scene(context)
        addView(racingCarScene as View, LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        (racingCarScene as RacingCar4Scene).racingPlayListener = racingPlayListener
    }

    fun speed() {
        racingCarScene?.speed()
    }

    fun end(random: Int) {
        racingCarScene?.end(random)
    }

    fun play() {
        racingCarScene?.play()
    }

    interface RacingPlayListener {
        fun type1Play()
        fun type1SelCar(car: Int)
        fun type1Results(carRes: Map<Int, Int>)
        fun type4Play()
        fun type4SelCar(map: Map<Int, Int>)

        fun selSpeed()

    }
}
