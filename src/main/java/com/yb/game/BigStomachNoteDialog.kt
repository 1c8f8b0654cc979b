package com.yb.game

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import org.calmedex.common.BaseDialog

/**
 * The rules of the big-stomach-king game (text in the layout).
 */
class BigStomachNoteDialog(context: Context) : BaseDialog(context, R.style.dialog_bottom_anim_style) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bsk_note)
        setMatch(Gravity.BOTTOM)
        findViewById<View>(R.id.bsk_note_close).setOnClickListener { dismiss() }
    }
}
