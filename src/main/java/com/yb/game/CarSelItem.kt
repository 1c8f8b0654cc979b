/*
 * A selectable slot view that inflates view_car_selitem and treats its first two children as a
 * background image and a car image. The csi_num attribute picks one of four background sets.
 * selIndexCar shows the car picture for an index and switches to the selected background, while
 * cancelSel hides the car and restores the normal background. isSel and selIndex keep the current
 * state for callers.
 */
package com.yb.game

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

class CarSelItem  @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr){
    private lateinit var bgImg:ImageView
    private lateinit var carImg:ImageView
    private var type = 1
    init {
        val inflate = LayoutInflater.from(context).inflate(R.layout.view_car_selitem, null) as ViewGroup
        addView(inflate, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.CarSelItem, defStyleAttr, 0)
        // csi_num defaults to 0 when absent, replacing the field's initial 1; values outside 0-3
        // make both background getters return 0.
        type = typedArray.getInteger(R.styleable.CarSelItem_csi_num, 0)
        typedArray.recycle()

        bgImg = inflate.getChildAt(0) as ImageView
        carImg = inflate.getChildAt(1) as ImageView
        carImg.visibility = View.GONE
        bgImg.setImageResource(getBgNorImg())
    }
    var isSel:Boolean = false
    var selIndex:Int = -1
    fun selIndexCar(index:Int){
        selIndex = index
        isSel = true
        carImg.visibility = View.VISIBLE
        bgImg.setImageResource(getBgSelImg())
        carImg.setImageResource(getCarImg(index))
    }
    fun cancelSel(){
        isSel = false
        selIndex = -1
        carImg.visibility = View.GONE
        bgImg.setImageResource(getBgNorImg())
    }
    private fun getBgSelImg():Int{
        when(type){
            0 -> return R.drawable.bg_s1car_sel
            1 -> return R.drawable.bg_s2car_sel
            2 -> return R.drawable.bg_s3car_sel
            3 -> return R.drawable.bg_s4car_sel
        }
        return 0
    }
    private fun getBgNorImg():Int{
        when(type){
            0 -> return R.drawable.bg_s1car_nor
            1 -> return R.drawable.bg_s2car_nor
            2 -> return R.drawable.bg_s3car_nor
            3 -> return R.drawable.bg_s4car_nor
        }
        return 0
    }
    /**
     * Maps car index 0-3 to its picture; any other index returns 0.
     */
    private fun getCarImg(index:Int):Int{
        when(index){
            0 -> return R.drawable.dhf_2
            1 -> return R.drawable.layj_2
            2 -> return R.drawable.hmg_2
            3 -> return R.drawable.bwz_2
        }
        return 0
    }
}
