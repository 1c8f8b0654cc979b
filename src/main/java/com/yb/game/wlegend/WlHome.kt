/*
 * Drives the game's home panel. show() records the user's first entry time, attaches the layout
 * and wires its buttons. Each button lazily builds one child panel on first tap and reuses it on
 * later taps; every panel shares this panel's container, anchor id and user id. showMatch() and
 * setMatchData() send an externally started match through the same cached WlMap, so the map opened
 * by a button and the one used for matching are one object.
 */
package com.yb.game.wlegend

import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.yb.game.R

class WlHome(contentView: ViewGroup, aId: String, uId: String) :
    WlBase(contentView, aId, uId) {
    var gameNote: WLGameNote? = null
    var cardList: WLCardList? = null
    var taskAward: WLTaskAward? = null
    var versusHistory: WLVersusHistory? = null
    var gameMap: WlMap? = null

    var isShow: Boolean = false

    override fun contentViewId(): Int {
        return R.layout.view_wl_home
    }

    fun show(anchorId: String) {
        this.anchorId = anchorId
        // The stored value is the first entry time in seconds. A missing key reads as 0, so only
        // the first show() for a given userId writes it, and later calls leave it unchanged.
        val interTime = SPUtils.getInstance().getLong(INTERTIME + userId, 0L)
        if (interTime == 0L) {
            SPUtils.getInstance().put(INTERTIME + userId, TimeUtils.getNowMills() / 1000)
        }
        attach()
        initView()
        isShow = true
    }

    override fun initView() {
        val clickListener = View.OnClickListener { v: View ->
            val id = v.id
            if (id == R.id.iv_dismiss) {
                closeListener?.close()
            } else if (id == R.id.iv_map1) {
                // Both map buttons share one cached WlMap. The argument to show is the number of
                // card slots WlMap reveals: 3 here and 1 for iv_map2. A map that is already
                // showing is not shown again.
                if (gameMap == null)
                    gameMap = WlMap(contentView, anchorId!!, userId!!)
                if (gameMap?.isShow == false)
                    gameMap?.show(3)
            } else if (id == R.id.iv_map2) {
                if (gameMap == null)
                    gameMap = WlMap(contentView, anchorId!!, userId!!)
                if (gameMap?.isShow == false)
                    gameMap?.show(1)
            } else if (id == R.id.iv_home_btn1) {
                if (gameNote == null)
                    gameNote = WLGameNote(contentView, anchorId!!, userId!!)
                gameNote?.show()
            } else if (id == R.id.iv_home_btn2) {
                if (cardList == null)
                    cardList = WLCardList(contentView, anchorId!!, userId!!)
                cardList?.show()
            } else if (id == R.id.iv_home_btn3) {
                if (taskAward == null)
                    taskAward = WLTaskAward(contentView, anchorId!!, userId!!)
                taskAward?.show()
            } else if (id == R.id.iv_home_btn4) {
                if (versusHistory == null)
                    versusHistory = WLVersusHistory(contentView, anchorId!!, userId!!)
                versusHistory?.show()
            }
        }
        viewHolder.clicked(R.id.iv_dismiss, clickListener)
            .clicked(R.id.iv_map1, clickListener)
            .clicked(R.id.iv_map2, clickListener)
            .clicked(R.id.iv_home_btn1, clickListener)
            .clicked(R.id.iv_home_btn2, clickListener)
            .clicked(R.id.iv_home_btn3, clickListener)
            .clicked(R.id.iv_home_btn4, clickListener)
    }

    //展示匹配页面
    fun showMatch() {
        if (gameMap == null)
            gameMap = WlMap(contentView, anchorId!!, userId!!)
        // Returns early when no card string is configured or time is 0. Otherwise a card string
        // such as "2,5" opens the map with 2 slots, and WlMap.showMatch fills them in that order.
        if (WLRes.config?.card == null || WLRes.config?.time!! == 0) return
        val cardString = WLRes.config?.card
        if (gameMap?.isShow == false)
            gameMap?.show(cardString!!.split(",").size)
        gameMap?.showMatch(cardString!!.split(","))
    }

    //设置匹配数据
    fun setMatchData(data: WLMatchInfo) {
        // Match data is forwarded only while the match panel is showing; otherwise it is dropped.
        if (gameMap?.match?.isShow == true) {
            gameMap?.match?.matchSuccess(data)
        }
    }

    override fun hide() {
        super.hide()
        isShow = false
    }

    companion object {
        val INTERTIME = "inter_game_time"
    }
}
