/*
 * Four-slot pick scene. Tapping a car view writes that car's index into the first empty CarSelItem
 * slot. Tapping a filled slot clears it, and the reset button clears every slot. On the fourth
 * fill, input locks and a map from slot index to car index goes to type4SelCar. play() removes the
 * scene from its parent, and speed and end do nothing.
 */
package com.yb.game

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.collection.ArrayMap
import com.yb.game.common.GameVibrateUtils
import com.yb.game.common.SoundManager

class RacingCar4Scene @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), RacingCarScene {

    private val cars: Array<View?> = arrayOfNulls(4)
    private val selCars: Array<CarSelItem?> = arrayOfNulls(4)
    /**
     * Count of filled slots, kept between 0 and 4 by the add, clear and reset handlers.
     */
    private var selNum = 0
    private var isStartGame = false
    var racingPlayListener: RacingCarView.RacingPlayListener? = null

    private val carOnClickListener: OnClickListener = OnClickListener {
        if (isStartGame) return@OnClickListener
        if (selNum == 4) return@OnClickListener
        selNum++
        val intValue = it.tag as Int
        // Fills the first slot whose isSel is false. For example, if slots 0 and 2 are filled and
        // slot 1 was cleared, the next tap fills slot 1.
        for (item in selCars) {
            if (item?.isSel!!) continue
            item.selIndexCar(intValue)
            break
        }
        SoundManager.getInstance().play(context, R.raw.select)
        if (selNum == 4) {
            isStartGame = true
            // Keys are slot positions 0..3 and values are the car index held in each slot.
            val arrayMap = ArrayMap<Int, Int>()
            for (i in 0..3) {
                arrayMap[i] = selCars[i]?.selIndex!!
            }
            racingPlayListener?.type4SelCar(arrayMap)
        }
    }


    private val selCarOnClickListener = OnClickListener {
        if (isStartGame) return@OnClickListener
        val carSelItem = it as CarSelItem
        // Decrements only for a filled slot, so tapping an empty slot leaves the count matching
        // the filled slots.
        if (carSelItem.isSel) {
            selNum--
            carSelItem.cancelSel()
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_car_scene4, this)
        initView()
    }

    private fun initView() {
        val llCars = findViewById<ViewGroup>(R.id.ll_cars)
        val llCars1 = llCars.getChildAt(0) as ViewGroup
        cars[0] = llCars1.getChildAt(0)
        cars[1] = llCars1.getChildAt(1)
        val llCars2 = llCars.getChildAt(1) as ViewGroup
        cars[2] = llCars2.getChildAt(0)
        cars[3] = llCars2.getChildAt(1)
        val llSelCar = findViewById<ViewGroup>(R.id.ll_sel_car)
        for (i in 0..3) {
            cars[i]?.tag = i
            cars[i]?.setOnClickListener(carOnClickListener)
            selCars[i] = llSelCar.getChildAt(i) as CarSelItem
            selCars[i]?.setOnClickListener(selCarOnClickListener)
        }
        // Resets the count to zero and clears every slot; it is ignored once the fourth pick has
        // started the game.
        findViewById<View>(R.id.iv_re_sel).setOnClickListener {
            if (isStartGame) return@setOnClickListener
            GameVibrateUtils.vibrate()
            selNum = 0
            for (item in selCars) {
                item?.cancelSel()
            }
        }
    }

    /**
     * Assumes the parent is a ViewGroup; after this the scene is detached.
     */
    override fun play() {
        (parent as ViewGroup).removeView(this)
    }

    override fun speed() {

    }

    override fun end(index: Int) {

    }


    interface Car4SceneListener {
        fun selCar(car: Int)
    }
}
