/*
 * Shows a full-screen game guide whose title image fades in as the content scrolls.
 */
package com.yb.game.wlegend

import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.yb.game.R
import org.calmedex.widget.StickyScrollView

/**
 * 游戏指南
 */
class WLGameGuide(
    contentView: ViewGroup,
    aId: String,
    uId: String
) : WlBase(contentView, aId, uId) {

    override fun contentViewId(): Int {
        return R.layout.view_wl_game_guide
    }

    fun show() {
        attach()
        val ivTitle = viewHolder.findViewById<View>(R.id.iv_title)
        val scrollView = viewHolder.findViewById<StickyScrollView>(R.id.scroll_view)
        val scale = SizeUtils.dp2px(40f)
        // Title alpha follows the first 40dp of scroll in a straight line, e.g. 20dp gives 0.5,
        // and stays at 1 past that point.
        scrollView.setOnScrollListener { _, scrollY, _, _ ->
            if (scrollY < scale){
                ivTitle.alpha = scrollY / scale.toFloat()
            } else {
                ivTitle.alpha = 1f
            }
        }
    }

    /**
     * Adds the view sized in pixels to the app screen's width and height, not to the parent's
     * size.
     */
    override fun attach() {
        contentView.addView(
            view,
            ViewGroup.LayoutParams(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight())
        )
    }

}
