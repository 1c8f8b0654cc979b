/*
 * Bottom-anchored dialog that shows a text note. Its dismiss button also stores false under
 * ZombiesScene.mapIsShowNote, so ZombiesScene's show methods stop firing action code 1 on later
 * scene loads.
 */
package com.yb.game.zombies

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.yb.game.R
import org.calmedex.common.BaseDialog

class ZombiesGameNote(context: Context, private val info: String, private val type : Int) : BaseDialog(context, R.style.dialog_d_bottom_anim_style){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_z_game_note)
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.BOTTOM)
        findViewById<View>(R.id.iv_dismiss).setOnClickListener {
            SPUtils.getInstance().put(ZombiesScene.mapIsShowNote, false)
            dismiss()
        }
        // Turns literal backslash-n sequences in the text into real line breaks, so "a\\nb" shows
        // on two lines.
        findViewById<TextView>(R.id.tv_title).text = info.replace("\\n", "\n")

        val view = findViewById<View>(R.id.ll_root)
        // Only types 0 and 2 pick a background; any other value keeps the layout's default.
        when(type){
            0 ->{
                view.setBackgroundResource(R.drawable.bg_z_bgame_note)
            }
            2 ->{
                view.setBackgroundResource(R.drawable.bg_z_game_note2)
            }
        }
    }
}
