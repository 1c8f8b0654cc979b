/*
 * Inflates a two-option chooser layout, loads an image into each option through ImgUtils.Glide,
 * and reports a tap on either option to the zombiesSelType callback as an integer code.
 */
package com.yb.game.zombies

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.yb.game.R
import org.calmedex.common.ImgUtils

class ZombiesSelTypeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Stays null until a caller assigns it, and taps are silently ignored while it is null.
     */
    var zombiesSelType: ZombiesSelType? = null

    interface ZombiesSelType {
        fun selType(type: Int)
    }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_z_sel_type, this)
        view.findViewById<View>(R.id.fl_type1).setOnClickListener(this)
        view.findViewById<View>(R.id.fl_type2).setOnClickListener(this)


        ImgUtils.Glide(view.findViewById<ImageView>(R.id.iv_fire1), R.drawable.ic_z_type1_fire)
        ImgUtils.Glide(view.findViewById<ImageView>(R.id.iv_fire2), R.drawable.ic_z_type2_fire)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.fl_type1 -> zombiesSelType?.selType(0)
            // The second option reports code 2, not 1, so a callback receives either 0 or 2.
            R.id.fl_type2 -> zombiesSelType?.selType(2)
        }
    }
}
