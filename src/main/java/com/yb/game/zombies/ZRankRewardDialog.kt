/*
 * Dialog that opens with the bottom animation style, shows the rank reward layout sized with
 * setMatch(80), and closes when iv_dismiss is tapped.
 */
package com.yb.game.zombies

import android.content.Context
import android.os.Bundle
import android.view.View
import com.yb.game.R
import org.calmedex.common.BaseDialog

class ZRankRewardDialog : BaseDialog {
	constructor(context: Context) : super(context, R.style.dialog_bottom_anim_style)

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.dialog_z_rank_reward)
		setMatch(80)
		findViewById<View>(R.id.iv_dismiss).setOnClickListener { dismiss() }
	}
}
