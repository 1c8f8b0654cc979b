/*
 * Lets the player pick between two race types, 0 and 1, each drawn as a "nor" image with a "sel"
 * image over it. Tapping a "nor" image switches `type`. `setSelType` then shows only that option's
 * "sel" image and plays the select sound. Tapping the visible "sel" image confirms the choice by
 * passing `type` to `chooseTypeListener`. So one tap highlights an option and a second tap on the
 * same spot confirms it.
 */
package com.yb.game

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.yb.game.common.SoundManager

class RacingChooseTypeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private val iv_dc1_nor: ImageView
    private val iv_dc1_sel: ImageView
    private val iv_sl1_nor: ImageView
    private val iv_sl1_sel: ImageView

    /**
     * Only 0 or 1 is ever stored. It starts at 0, so the first option is highlighted as soon as
     * the view is built.
     */
    private var type = 0
    var chooseTypeListener: ChooseTypeListener? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_racing_choose_type, this)
        iv_dc1_nor = view.findViewById(R.id.iv_dc1_nor)
        iv_dc1_sel = view.findViewById(R.id.iv_dc1_sel)
        iv_sl1_nor = view.findViewById(R.id.iv_sl_nor)
        iv_sl1_sel = view.findViewById(R.id.iv_sl_sel)

        iv_dc1_nor.setOnClickListener(this)
        iv_dc1_sel.setOnClickListener(this)
        iv_sl1_nor.setOnClickListener(this)
        iv_sl1_sel.setOnClickListener(this)

        // Runs once during construction so one highlight is visible from the start, which also
        // plays the select sound on inflate.
        setSelType()
    }

    /**
     * Tapping the option that is already chosen returns early, so no sound plays and the state
     * stays the same. Confirming reports the current `type`, not the image tapped.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_dc1_sel -> {
                chooseTypeListener?.chooseType(type)
            }
            R.id.iv_dc1_nor -> {
                if (type == 0) return
                type = 0
                setSelType()
            }
            R.id.iv_sl_sel -> {
                chooseTypeListener?.chooseType(type)
            }
            R.id.iv_sl_nor -> {
                if (type == 1) return
                type = 1
                setSelType()
            }
        }
    }

    /**
     * Hides both highlights so that `setSelType` leaves at most one of them visible.
     */
    private fun setNomor() {
        iv_dc1_sel.visibility = View.GONE
        iv_sl1_sel.visibility = View.GONE
    }

    private fun setSelType() {
        setNomor()
        SoundManager.getInstance().play(context, R.raw.select)
        if (type == 0) {
            iv_dc1_sel.visibility = View.VISIBLE
        } else {
            iv_sl1_sel.visibility = View.VISIBLE
        }
    }

    interface ChooseTypeListener {
        fun chooseType(type: Int)
    }

}
