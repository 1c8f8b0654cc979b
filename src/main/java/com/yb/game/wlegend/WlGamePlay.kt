/*
 * Replays a match round by round. show() stores the match, collects the card slot views from the
 * left and right card rows, hides those slots and their result icons, attaches the view, draws
 * both players and calls initView(). initView() fills one card slot per round and starts the first
 * round. Each round plays a Lottie clip; when it ends, animEnd() marks that round's result icons
 * and posts nextRound one second later, which advances showIndex and plays the next round. Once
 * showIndex passes the last round, a WLResult view is shown, and closing it hides this view.
 */
package com.yb.game.wlegend

import android.animation.Animator
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.request.RequestOptions
import com.yb.game.GImageView
import com.yb.game.LottieTools
import com.yb.game.R
import com.yb.game.common.CloseListener
import jp.wasabeef.glide.transformations.GrayscaleTransformation
import org.calmedex.common.ImgUtils

class WlGamePlay(contentView: ViewGroup, aId: String, uId: String) :
    WlBase(contentView, aId, uId) {

    override fun contentViewId(): Int {
        return R.layout.view_wl_game_play
    }

    var data: WLMatchInfo? = null

    /**
     * Index of the round currently playing, reset to 0 by each show() call.
     */
    private var showIndex = 0;

    /**
     * Posted by animEnd() and removed by show() and hide(), so a round still pending from an
     * earlier match cannot advance a new one.
     */
    private val nextRound = Runnable {
        showIndex++
        setAnimInfo()
    }

    // Left-side cards first, then the right-side ones (offset by 3)
    val cardsAvatarViews = mutableListOf<ViewGroup>()

    fun show(data: WLMatchInfo) {
        this.data = data
        // Drops any round still pending from a previous show() before the index is reset.
        contentView.removeCallbacks(nextRound)
        showIndex = 0
        // Slots are collected only on the first show() and reused after that. Left row children
        // come first, then right row children, so the +3 offset used elsewhere assumes the left
        // row has three children.
        if (cardsAvatarViews.isEmpty()) {
            viewHolder.findViewById<ViewGroup>(R.id.ll_left_card).let {
                for (index in 0 until it.childCount) {
                    cardsAvatarViews.add(it.getChildAt(index) as ViewGroup)
                }
            }
            viewHolder.findViewById<ViewGroup>(R.id.ll_right_card).let {
                for (index in 0 until it.childCount) {
                    cardsAvatarViews.add(it.getChildAt(index) as ViewGroup)
                }
            }
        }

        // Child 2 of each slot is the result icon, which stays hidden until that slot's round
        // ends.
        for (view in cardsAvatarViews) {
            view.visibility = View.GONE
            view.getChildAt(2).visibility = View.GONE
        }
        attach()
        setUserInfo(false)
        initView()
    }

    /**
     * With isEnd false, both players get the normal style. With isEnd true, the left (blue) player
     * is greyed out when result.result is 2, and the right (red) player when it is 1.
     */
    private fun setUserInfo(isEnd: Boolean) {
        viewHolder.findViewById<ViewGroup>(R.id.cl_left_user).let {
            val bgGiv = it.getChildAt(0) as GImageView
            val nameTv = it.getChildAt(1) as TextView
            val headIv = it.getChildAt(2) as ImageView
            val isEndLost = isEnd && data!!.result.result == 2
            bgGiv.setResPath(if (isEndLost) "bg_wl_play_left_user_lost" else "bg_wl_play_left_user")
            nameTv.text = data!!.blueUserInfo.userName
            nameTv.setTextColor(if (isEndLost) Color.WHITE else -0xca8725)
            ImgUtils.Glide(
                headIv, data!!.blueUserInfo.userImg, when (isEndLost) {
                    true -> RequestOptions.bitmapTransform(GrayscaleTransformation())
                    else -> ImgUtils.getOption(0, 0)
                }
            )
        }
        viewHolder.findViewById<ViewGroup>(R.id.cl_right_user).let {
            val bgGiv = it.getChildAt(0) as GImageView
            val nameTv = it.getChildAt(1) as TextView
            val headIv = it.getChildAt(2) as ImageView
            val isEndLost = isEnd && data!!.result.result == 1
            bgGiv.setResPath(if (isEndLost) "bg_wl_play_right_user_lost" else "bg_wl_play_right_user")
            nameTv.text = data!!.redUserInfo.userName
            nameTv.setTextColor(if (isEndLost) Color.WHITE else -0x43b4be)
            ImgUtils.Glide(
                headIv, data!!.redUserInfo.userImg, when (isEndLost) {
                    true -> RequestOptions.bitmapTransform(GrayscaleTransformation())
                    else -> ImgUtils.getOption(0, 0)
                }
            )
        }
    }

    override fun initView() {
        // Card slots are filled only when there is more than one round. Round i uses left slot i
        // and right slot i + 3.
        if (data!!.result.data.size > 1) {
            for ((index, item) in data!!.result.data.withIndex()) {
                cardsAvatarViews[index].visibility = View.VISIBLE
                cardsAvatarViews[index + 3].visibility = View.VISIBLE
                val leftIv = cardsAvatarViews[index].getChildAt(1) as GImageView
                val heroRole = HeroRole.formValue(item.blue.cardId)
                leftIv.setResPath(heroRole.cardRoleAvatar)
                val rightIv = cardsAvatarViews[index + 3].getChildAt(1) as GImageView
                val heroRole1 = HeroRole.formValue(item.red.cardId)
                rightIv.setResPath(heroRole1.cardRoleAvatar)
            }
        }

        viewHolder.gone(R.id.lav_pk)
        // The background depends only on whether the match has exactly one round or several.
        viewHolder.findViewById<GImageView>(R.id.giv_bg)
            .setResPath(if (data!!.result.data.size == 1) "bg_wl_game_yxsg" else "bg_wl_game_fmsg")
        setAnimInfo()
    }

    private fun setAnimInfo() {
        // After every round has played, control passes to WLResult. Its close callback hides this
        // view as well.
        if (showIndex >= data!!.result.data.size) {
            WLResult(contentView, anchorId!!, userId!!).apply {
                closeListener = object : CloseListener {
                    override fun close() {
                        this@WlGamePlay.hide()
                    }
                }
                show(data!!)
            }
            return
        }

        data?.result?.data?.let { list ->
            list[showIndex]?.let {
                val lav = viewHolder.findViewById<LottieAnimationView>(R.id.lav_pk)
                lav.visibility = View.VISIBLE
                lav.repeatCount = 0
                // The clip name is built from both card ids; for example, blue card 2 against red
                // card 5 loads "pk2vs5".
                LottieTools.load(lav, WLRes.json("pk" + it.blue.cardId + "vs" + it.red.cardId))
                lav.playAnimation()
                // The same LottieAnimationView is reused each round, so the listener removes
                // itself on end. Otherwise older listeners would call animEnd() again on later
                // rounds.
                lav.addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        lav.removeAnimatorListener(this)
                        animEnd()
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
            }
        }
    }

    fun animEnd() {
        // Returns early if the round index is already past the end, so no icon or callback is
        // touched.
        val isEnd = showIndex >= data!!.result.data.size
        if (isEnd) return

        val item = data?.result?.data?.get(showIndex)

        // Result icons exist only in multi-round layouts, matching the slots filled in initView().
        if (data!!.result.data.size > 1) {
            val leftIv = cardsAvatarViews[showIndex].getChildAt(2) as GImageView
            val rightIv = cardsAvatarViews[showIndex + 3].getChildAt(2) as GImageView
            leftIv.visibility = View.VISIBLE
            rightIv.visibility = View.VISIBLE
            item?.result?.let { getLeftWinState(it) }?.let {
                leftIv.setResPath(it)
            }
            item?.result?.let { getRightWinState(it) }?.let {
                rightIv.setResPath(it)
            }
        }

        // On the last round, the players are redrawn with the loser greyed out before the result
        // view appears.
        if (showIndex == data!!.result.data.size - 1) {
            setUserInfo(true)
        }
        // After the last round, this pushes showIndex past the end, so setAnimInfo() opens
        // WLResult instead of playing another clip.
        contentView.postDelayed(nextRound, 1000)
    }

    /**
     * Also cancels any pending round and the running clip, so neither acts on a hidden view.
     */
    override fun hide() {
        super.hide()
        contentView.removeCallbacks(nextRound)
        viewHolder.findViewById<LottieAnimationView>(R.id.lav_pk).cancelAnimation()
    }

    /**
     * State 1 means the left player won, 2 means they lost, and any other value is a draw.
     * getRightWinState mirrors this.
     */
    fun getLeftWinState(state: Int): String {
        return if (state == 1) "ic_wl_sheng" else if (state == 2) "ic_wl_bai" else "ic_wl_ping"
    }

    fun getRightWinState(state: Int): String {
        return if (state == 1) "ic_wl_bai" else if (state == 2) "ic_wl_sheng" else "ic_wl_ping"
    }
}
