/*
 * Runs the waiting screen shown between picking heroes and the start of a battle. show resets six
 * Lottie hero slots. For a matched battle it routes the player through a WLPoint ticket check; for
 * a friend battle it starts the countdown at once, and the countdown hides the screen when it runs
 * out. matchSuccess fills in both players and their heroes, then after two seconds hands off to a
 * reused WlGamePlay. One disposable is shared by the countdown, matchSuccess and hide, so any of
 * them stops a running countdown.
 */
package com.yb.game.wlegend

import android.view.View
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import com.yb.game.LottieTools
import com.yb.game.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class WLMatch(contentView: ViewGroup, aId: String, uId: String) :
    WlBase(contentView, aId, uId) {

    override fun contentViewId(): Int = R.layout.view_wl_match

    /**
     * Six hero slots. Indexes 0 to 2 are the left (blue) side and 3 to 5 the right (red) side, in
     * the order they are added in show.
     */
    val pics: MutableList<LottieAnimationView> = ArrayList(6)

    var gamePlay: WlGamePlay? = null
    var wlPoint: WLPoint? = null
    var startGameListener: StartGameListener? = null
    var isShow = false

    fun show(selRoleData: MutableMap<Int, WlMap.SelRole>, anchorId: String, isMatch: Boolean) {
        // The views are looked up only once; later calls reuse them and only reset them.
        if (pics.isEmpty()){
            pics.add(viewHolder.findViewById<LottieAnimationView>(R.id.lav_left_hero1))
            pics.add(viewHolder.findViewById<LottieAnimationView>(R.id.lav_left_hero2))
            pics.add(viewHolder.findViewById<LottieAnimationView>(R.id.lav_left_hero3))
            pics.add(viewHolder.findViewById<LottieAnimationView>(R.id.lav_right_hero1))
            pics.add(viewHolder.findViewById<LottieAnimationView>(R.id.lav_right_hero2))
            pics.add(viewHolder.findViewById<LottieAnimationView>(R.id.lav_right_hero3))
        }
        pics.forEach {
            it.visibility = View.GONE
        }

        isShow = true
        // Each show starts in the loading state, with no VS icon and an empty timer, whatever a
        // previous match left behind.
        viewHolder.visible(R.id.iv_loading).gone(R.id.iv_vs).text(R.id.tv_time, "")

        if (isMatch) {//匹配对战
            // WLPoint is created once and kept, using the ids stored by the base class; the
            // anchorId passed here only goes to WLPoint.show. This screen is not attached until
            // WLPoint reports start after a successful ticket request.
            if (wlPoint == null) {
                wlPoint = WLPoint(contentView, this.anchorId!!, userId!!).apply {
                    pointListener = object : WLPoint.WLPointListener{
                        override fun start() {
                            this@WLMatch.attach()
                            //匹配进来的默认一分钟甩超时时间
                            this@WLMatch.intervalTime(60L)
                        }

                        override fun hide() {
                            this@WLMatch.hide()
                        }
                    }
                }
            }
            wlPoint?.show(selRoleData, anchorId)
        } else {//好友对战
            // A friend battle attaches and counts down only when the configured time is positive;
            // with zero or less, this screen stays detached.
            if (WLRes.config?.time!! > 0) {
                attach()
                intervalTime(WLRes.config?.time!!.toLong())
            }
        }

    }

    private var disposable: Disposable? = null
    /**
     * Stops the countdown and clears the timer first, so a late tick cannot relabel the VS state
     * or hide the screen.
     */
    fun matchSuccess(data: WLMatchInfo) {
        disposable?.dispose()
        viewHolder.text(R.id.tv_time, "")

        startGameListener?.start()

        viewHolder.gone(R.id.iv_loading)
            .visible(R.id.iv_vs)
            .text(R.id.tv_name_left, data.blueUserInfo.userName)
            .text(R.id.tv_name_right, data.redUserInfo.userName)
            .image(R.id.iv_avatar_left, data.blueUserInfo.userImg)
            .image(R.id.iv_avatar_right, data.redUserInfo.userImg)
        // Each round fills one slot per side. Round 0 goes to pics[0] and pics[3], and round 2 to
        // pics[2] and pics[5], so three rounds use all six slots.
        var index = 0
        data.result.data.forEach {
            pics[index].run {
                visibility = View.VISIBLE
                LottieTools.load( this, WLRes.json(HeroRole.formValue(it.blue.cardId).cardRoleJson))
                playAnimation()
            }
            pics[index + 3].run {
                visibility = View.VISIBLE
                LottieTools.load( this,  WLRes.json(HeroRole.formValue(it.red.cardId).cardRoleJson))
                playAnimation()
            }
            index++
        }
        // After two seconds on the VS screen, this screen hides and the same WlGamePlay instance
        // is shown, and it is kept for later matches.
        contentView.postDelayed({
            hide()
            if (null == gamePlay) {
                gamePlay = WlGamePlay(contentView, anchorId!!, userId!!)
            }
            gamePlay?.show(data)
        }, 2000L)
    }

    /**
     * interval emits 0, 1, 2… once per second, and take(time + 1) stops after the value time. With
     * time 60 the label reads 60S after the first second and counts down to 1S; value 60 then
     * hides the screen 61 seconds in.
     */
    private fun intervalTime(time: Long) {
        disposable?.dispose()
        Observable.interval(1L, TimeUnit.SECONDS)
            .take(time + 1L)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it >= time) {
                    hide()
                } else {
                    viewHolder.text(R.id.tv_time, "匹配中:${time - it}S")
                }
            }.let { disposable = it }
    }

    /**
     * Also cancels any countdown, so later ticks cannot relabel or hide the screen again.
     */
    override fun hide() {
        super.hide()
        disposable?.dispose()
        isShow = false
    }

    interface StartGameListener {
        fun start()
    }

}
