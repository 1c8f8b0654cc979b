/*
 * Shows the game note screen with its text built from the HTML content in WLRes.config. Tapping
 * the guide icon hides this screen and opens a WLGameGuide in its place.
 */
package com.yb.game.wlegend

import android.text.Html
import android.view.ViewGroup
import android.widget.TextView
import com.yb.game.R

class WLGameNote(contentView: ViewGroup, aId: String, uId: String) :
    WlBase(contentView, aId, uId) {

    override fun contentViewId(): Int = R.layout.view_wl_game_note

    fun show() {
        attach()
        viewHolder.findViewById<TextView>(R.id.tv_note).text = Html.fromHtml(WLRes.config?.content)
        viewHolder.clicked(R.id.ic_guide) {
            hide()
            // The guide is added to the parent of contentView, not to contentView itself.
            WLGameGuide(contentView.parent as ViewGroup, anchorId!!, userId!!).apply { show() }
        }
    }
}
