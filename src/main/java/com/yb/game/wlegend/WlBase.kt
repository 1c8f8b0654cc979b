/*
 * Base class for overlay screens placed in a shared container. When constructed, it builds its
 * view, wraps that view in a `BViewHolder`, optionally swallows clicks, and wires `iv_back` to
 * `hide()`. `attach()` adds the view at app-screen width, and `hide()` removes it, notifies
 * `closeListener` and cancels the network requests tagged with this object.
 */
package com.yb.game.wlegend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ScreenUtils
import com.lzy.okgo.OkGo
import com.yb.game.R
import com.yb.game.common.CloseListener
import org.calmedex.common.BViewHolder

open class WlBase(val contentView: ViewGroup, aId: String, uId: String) {
    var closeListener: CloseListener? = null
    var anchorId: String? = aId
    var userId: String? = uId

    open fun contentViewId(): Int = 0
    open fun isBlockClick(): Boolean = true
    open fun contentView(): View {
        return View(contentView.context)
    }

    open fun initView() {
    }

    open fun distory() {
    }

    /**
     * A layout id other than 0 is inflated with no root. Otherwise the view comes from
     * `contentView()`, which by default is an empty `View`.
     */
    var view: View = if (contentViewId() != 0) LayoutInflater.from(contentView.context).inflate(contentViewId(), null) else contentView()
    val viewHolder: BViewHolder = BViewHolder(view)

    init {
        // swallow clicks so they don't reach views underneath
        if (isBlockClick())
            view.setOnClickListener { }

        // Any subclass layout that contains `iv_back` gets back-button behavior that runs
        // `hide()`.
        viewHolder.clicked(R.id.iv_back) {
            hide()
        }
    }

    /**
     * The view is detached from any current parent first because `addView` rejects a child that
     * already has a parent. This allows `attach` to be called more than once.
     */
    open fun attach() {
        if (view.parent != null) (view.parent as ViewGroup).removeView(view)
        contentView.addView(view, ViewGroup.LayoutParams(ScreenUtils.getAppScreenWidth(), -1))
    }

    /**
     * The request cancel uses this object as its tag, which matches callbacks built with
     * `CallBack(this)`.
     */
    open fun hide() {
        contentView.removeView(view)
        closeListener?.close()
        OkGo.getInstance().cancelTag(this)
    }


}
