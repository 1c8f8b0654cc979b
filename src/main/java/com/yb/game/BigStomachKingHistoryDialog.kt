package com.yb.game

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import org.calmedex.common.BaseDialog

/**
 * The user's game records in two tabs: spending (BSKHistoryHelper type 0) and income (type 1).
 * Each page loads when its tab is first chosen.
 */
class BigStomachKingHistoryDialog(context: Context) : BaseDialog(context, R.style.dialog_bottom_anim_style) {

    private val helpers = arrayOfNulls<BSKHistoryHelper>(2)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bsk_history)
        setMatch(Gravity.BOTTOM)
        findViewById<View>(R.id.bsk_history_close).setOnClickListener { dismiss() }
        val tabs = arrayOf(findViewById<TextView>(R.id.bsk_history_tab_pay), findViewById<TextView>(R.id.bsk_history_tab_income))
        val pages = arrayOf(findViewById<View>(R.id.bsk_history_page_pay), findViewById<View>(R.id.bsk_history_page_income))
        for (i in tabs.indices) {
            tabs[i].setOnClickListener { select(i, tabs, pages) }
        }
        select(0, tabs, pages)
    }

    private fun select(index: Int, tabs: Array<TextView>, pages: Array<View>) {
        for (i in tabs.indices) {
            tabs[i].setTextColor(if (i == index) 0xFFFFD24C.toInt() else 0xFFFFFFFF.toInt())
            pages[i].visibility = if (i == index) View.VISIBLE else View.GONE
        }
        if (helpers[index] == null) {
            helpers[index] = BSKHistoryHelper(pages[index], index)
        }
    }
}
