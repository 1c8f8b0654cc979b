/*
 * Shows the end-of-match overlay for the legend game, choosing win or loss artwork, text and gift
 * image from a WLMatchInfo and the cached WLRes.config, then hides itself after five seconds. show
 * attaches the view before looking up its children, and hide cancels the pending auto-hide so the
 * timer cannot fire after a manual close.
 */
package com.yb.game.wlegend

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.yb.game.GImageView
import com.yb.game.R
import org.calmedex.common.ImgUtils

class WLResult(contentView: ViewGroup, aId: String, uId: String) :
    WlBase(contentView, aId, uId) {

    override fun contentViewId(): Int {
        return R.layout.view_wl_game_result
    }

    private val runnable = Runnable {
        hide()
    }

    fun show(data: WLMatchInfo) {
        attach()
        // The blue side wins on result 1 and the other side on result 2; for example, a blue user
        // with result 2 gets the losing screen.
        val isWin = if (userId == data.blueUserInfo.userId) {
            data.result.result == 1
        } else {
            data.result.result == 2
        }
        viewHolder.findViewById<GImageView>(R.id.giv_bg)
            .setResPath(if (isWin) "bg_wl_result_win" else "bg_wl_result_lost")
        val givGiftBg = viewHolder.findViewById<GImageView>(R.id.giv_gift_bg)
        val icGift = viewHolder.findViewById<ImageView>(R.id.ic_gift)
        if (isWin) {
            // One entry in result.data picks the once-gift name and image; any other count picks
            // the three-times ones.
            val giftName = if (data.result.data.size == 1) WLRes.config?.onceGiftName else WLRes.config?.threeTimesGiftName
            viewHolder.text(R.id.tv_xiexie,giftName)
            SpanUtils.with(viewHolder.findViewById<TextView>(R.id.tv_msg))
                .append("恭喜您在本场对战中获得胜利，成功为您所在房间主播赢得XX")
                .append(" $giftName ").setForegroundColor(0xFFFBFDC9.toInt())
                .append("奖励！").create()
            icGift.visibility = View.VISIBLE
            val imgUrl = if (data.result.data.size == 1) WLRes.config?.onceGiftImg else WLRes.config?.threeTimesGiftImg
            ImgUtils.Glide(icGift, imgUrl)
            givGiftBg.setResPath("bg_wl_result_gift")
        } else {
            viewHolder
                .text(R.id.tv_xiexie, "谢谢参与")
                .text(
                    R.id.tv_msg,
                    if (data.result.result == 3)
                        "本场对战双方势均力敌，不分胜负，系统已将门票原路返还给您！"
                    else
                        "很遗憾您在本场对战中失败，系统将门票作为奖励赠送给获胜方主播房间！"
                )
            icGift.visibility = View.GONE
            givGiftBg.setResPath("bg_wl_result_gift_lost")
        }

        contentView.postDelayed(runnable, 5000)
    }

    override fun hide() {
        super.hide()
        contentView.removeCallbacks(runnable)
    }

}
