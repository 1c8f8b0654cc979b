/*
 * Shows a number as three single-digit TextViews inflated from view_indiana_num. setNum first
 * normalises its string to exactly three characters, then writes one character to each view.
 */
package com.yb.game

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils

class IndianaNumView : LinearLayout {
    lateinit var tv1: TextView
    lateinit var tv2: TextView
    lateinit var tv3: TextView

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        val inflate = LayoutInflater.from(context).inflate(R.layout.view_indiana_num, this)
        tv1 = inflate.findViewById(R.id.tv_num1)
        tv2 = inflate.findViewById(R.id.tv_num2)
        tv3 = inflate.findViewById(R.id.tv_num3)

    }

    /**
     * An empty string becomes "000". A shorter string is left-padded with zeros, so "7" becomes
     * "007". A longer string keeps only its last three characters, so "1234" becomes "234".
     */
    fun setNum(num: String) {
        var num = num
        if (StringUtils.isEmpty(num)) {
            num = "000"
        }

        if (num.length < 3) {
            val total = 3 - num.length
            val sb = StringBuilder()
            (0 until total).forEach({ sb.append("0") })
            sb.append(num)
            num = sb.toString()
        } else if (num.length > 3) {
            num = num.substring(num.length - 3, num.length)
        }

        val chars = num.toCharArray()
        // Digits are written from index 2 down to 0, so tv1 receives the leftmost character.
        var i = 2
        while (i >= 0) {
            setNumStr(if (i < chars.size) Character.valueOf(chars[i]) else null, i)
            i--
        }
    }

    /**
     * Index 0, 1 or 2 selects tv1, tv2 or tv3, and any other index is ignored; a null character is
     * written as "0".
     */
    private fun setNumStr(character: Char?, i: Int) {
        val s = character?.toString() ?: "0"
        when (i) {
            0 -> tv1!!.text = s
            1 -> tv2!!.text = s
            2 -> tv3!!.text = s
        }
    }
}
