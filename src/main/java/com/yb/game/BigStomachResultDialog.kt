package com.yb.game

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import org.calmedex.common.BaseDialog

/**
 * Result of a round: the winning cat (rabbit 1..6), its odds and what the user won ("" when the
 * user had no stake on it). Tapping closes it; the game also closes it after a few seconds.
 */
class BigStomachResultDialog(context: Context, private val rabbit: Int, private val bi: String, private val rank: String) :
    BaseDialog(context, R.style.dialog_bottom_anim_style) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bsk_result)
        setMatch(Gravity.CENTER)
        findViewById<TextView>(R.id.bsk_result_winner).text = "本局冠军：${rabbitName(rabbit)}"
        findViewById<TextView>(R.id.bsk_result_bili).text = "赔率：$bi"
        findViewById<TextView>(R.id.bsk_result_reward).text =
            if (rank.isEmpty()) "很遗憾，本局未中奖" else "恭喜获得：$rank"
        findViewById<View>(R.id.bsk_result_root).setOnClickListener { dismiss() }
    }

    private fun rabbitName(rabbit: Int): String {
        return when (rabbit) {
            1 -> "族长猫"
            2 -> "暖心猫"
            3 -> "嘻哈猫"
            4 -> "自拍猫"
            5 -> "机器猫"
            else -> "大黑猫"
        }
    }
}
