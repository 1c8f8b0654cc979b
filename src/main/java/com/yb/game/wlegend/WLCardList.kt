/*
 * Shows the user's hero card counts from the server, either to browse them (showType 0) or to pick
 * one for a slot of a selection map (showType 1). Each show call sets the mode, resets the layout
 * in initView, then getData loads counts into heroData and hands off to showCardInfo or
 * showGetCardInfo. Both draw the current role's card and count, work out the seconds since a
 * timestamp stored in SPUtils under WlHome.INTERTIME plus the user id, and start the handler
 * countdown that turns tv_time into a claim button once WLRes.config waitTime is passed. Arrow
 * clicks cycle showHeroType with an animation, and claiming opens WLCardGet, whose callbacks raise
 * counts and restart the countdown.
 */
package com.yb.game.wlegend

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import androidx.collection.ArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.yb.game.GImageView
import com.yb.game.R
import com.yb.game.common.CloseListener
import com.yb.game.net.IpConfig
import org.json.JSONObject
import org.calmedex.net.CallBack
import org.calmedex.net.JSONUtils
import org.calmedex.net.RequestCall

/**
 * 介绍：卡片
 *
 *  卡片列表：1、查看卡片；2、选择卡片（副本使用）；
 */
class WLCardList(
    contentView: ViewGroup,
    aId: String,
    uId: String
) : WlBase(contentView, aId, uId), View.OnClickListener {
    //卡片获取
    var heroGet: WLCardGet? = null

    //卡片描述
    var heroNote: WLCardHero? = null
    /**
     * Elapsed seconds since the stored timestamp, read from the clock on each show and when
     * WLCardGet closes, then advanced by one on every handler tick instead of being read from the
     * clock again.
     */
    var interGameTime = 0L

    //选择
    var selIndex: WlMap.SelRole? = null
    /**
     * Slot-to-selection map given in select mode; each entry other than selIndex whose role is set
     * lowers the shown count of that role by one.
     */
    var selRoleData: Map<Int, WlMap.SelRole>? = null

    //0查看；1选择
    var showType = 0

    //查看获取卡片
    var showHeroType = HeroRole.Magus.ordinal
    /**
     * Card count per role, cleared in initView and filled by getData; a role with no entry leaves
     * the count label unchanged and cannot be selected.
     */
    val heroData: MutableMap<HeroRole, Int> = ArrayMap()

    /**
     * 时间 异常情况不处理
     */
    var handler: Handler = object : Handler(Looper.myLooper()!!) {
        // The handler is bound to the Looper of the thread that builds this object, so
        // construction must happen on a thread that has a Looper or the !! throws.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Message 1 is a one-second tick: once elapsed time passes waitTime it stops posting
            // and makes tv_time the claim button; otherwise it adds a second, shows the remaining
            // time with clicks turned off, and posts itself again.
            if (msg.what == 1) {
                // WLRes.config must already be loaded here and in every other waitTime read, since
                // the !! throws on null.
                if (interGameTime > WLRes.config?.waitTime!!) {
                    viewHolder.text(R.id.tv_time, "领取卡片").clicked(R.id.tv_time, this@WLCardList)
                } else {
                    interGameTime++
                    viewHolder.text(R.id.tv_time, getTimeStr()).clicked(R.id.tv_time, null)
                    sendEmptyMessageDelayed(1, 1000)
                }
            }
        }
    }

    override fun contentViewId(): Int {
        return R.layout.view_wl_cards
    }

    override fun initView() {
        super.initView()
        heroData.clear()
        if (showType == 1) {
            //修改布局
            val clTitle = viewHolder.findViewById<ViewGroup>(R.id.cl_title)
            val icoBack = clTitle.findViewById<GImageView>(R.id.iv_back)
            // Each pass removes the first child unless that child is the back icon, so the title
            // children ahead of the icon are dropped.
            for (i in 0 until clTitle.childCount){
                if (clTitle.getChildAt(0)!=icoBack) {
                    clTitle.removeView(clTitle.getChildAt(0))
                }
            }
            icoBack.setResPath("ic_wl_back_left")
            val lay = icoBack.layoutParams as ConstraintLayout.LayoutParams
            // 0 is ConstraintLayout's parent id and -1 clears a constraint, so the back icon is
            // pinned to the parent's left edge with no right anchor.
            lay.leftToLeft = 0
            lay.rightToRight = -1
            icoBack.layoutParams = lay
        }
        // Card views stay hidden until getData has counts, so nothing from an earlier showing is
        // visible while the request runs.
        viewHolder.gone(R.id.iv_hero).
                gone(R.id.iv_left_pic)
            .gone(R.id.iv_right_pic)
            .gone(R.id.cl_num).gone(R.id.iv_right)
    }

    fun show() {
        showType = 0
        initView()
        getData()
    }

    /**
     * Keeps the whole slot map and the slot being filled so showGetCardInfo can discount cards
     * used by other slots and selCard can write the choice back into index.
     */
    fun show(selRoleData: Map<Int, WlMap.SelRole>, index: WlMap.SelRole) {
        this.selRoleData = selRoleData
        this.selIndex = index
        showType = 1
        initView()
        getData()
    }

    private fun showGetCardInfo() {
        attach()
        // Example: 3 Magus cards with two other slots already holding Magus shows 1; the slot
        // being edited is skipped so its own earlier pick stays counted.
        selRoleData?.let {
            for (mapData in it) {
                val sel = mapData.value
                val role = sel.role
                if (sel != selIndex && role != null) {
                    val num = heroData[role]
                    if (num != null) {
                        heroData[role] = num - 1
                    }
                }
            }
        }
        viewHolder.visible(R.id.iv_hero).visible(R.id.iv_left_pic).visible(R.id.iv_right_pic)
            .visible(R.id.cl_num).visible(R.id.iv_right)
            .clicked(R.id.tv_cl_num, this)
        val heroNum = heroData[HeroRole.formValue(showHeroType)]
        if (heroNum != null) {
            viewHolder.text(R.id.tv_cl_num, "${heroNum}张")
        }
        val ivHero = viewHolder.findViewById<GImageView>(R.id.iv_hero)
        ivHero.setResPath(
            HeroRole.formValue(showHeroType).cardRoleCard
        )
        // Elapsed seconds are the current time in seconds minus the stored value under
        // WlHome.INTERTIME plus userId.
        interGameTime =
            TimeUtils.getNowMills() / 1000 - SPUtils.getInstance().getLong(WlHome.INTERTIME + userId)
        viewHolder.clicked(R.id.iv_hero, this).clicked(R.id.iv_left, this)
            .clicked(R.id.iv_right, this)
            .clicked(R.id.iv_left_pic, this)
            .clicked(R.id.iv_right_pic, this)
        // Clearing pending ticks first keeps a repeated show from running two countdown chains at
        // once.
        handler.removeMessages(1)
        if (interGameTime > WLRes.config?.waitTime!!) {
            viewHolder.text(R.id.tv_time, "领取卡片").clicked(R.id.tv_time, this)
        } else {
            handler.sendEmptyMessage(1)
        }

    }

    /**
     * Browse mode: the same steps as showGetCardInfo without the slot discount and without the
     * tv_cl_num click, since picking a card only applies in select mode.
     */
    private fun showCardInfo() {
        attach()
        viewHolder.visible(R.id.iv_hero).visible(R.id.iv_left_pic)
            .visible(R.id.iv_right_pic)
            .visible(R.id.cl_num).visible(R.id.iv_right)
        val heroNum = heroData[HeroRole.formValue(showHeroType)]
        if (heroNum != null) {
            viewHolder.text(R.id.tv_cl_num, "${heroNum}张")
        }
        val ivHero = viewHolder.findViewById<GImageView>(R.id.iv_hero)
        ivHero.setResPath(
            HeroRole.formValue(showHeroType).cardRoleCard
        )
        interGameTime =
            TimeUtils.getNowMills() / 1000 - SPUtils.getInstance().getLong(WlHome.INTERTIME + userId)
        viewHolder.clicked(R.id.iv_hero, this)
            .clicked(R.id.iv_left, this).clicked(R.id.iv_right, this)
            .clicked(R.id.iv_left_pic, this)
            .clicked(R.id.iv_right_pic, this)
        handler.removeMessages(1)
        if (interGameTime > WLRes.config?.waitTime!!) {
            viewHolder.text(R.id.tv_time, "领取卡片").clicked(R.id.tv_time, this)
        } else {
            handler.sendEmptyMessage(1)
        }
    }

    /**
     * Remaining time is waitTime minus elapsed, split into zero-padded minutes and seconds; e.g.
     * waitTime 600 and elapsed 475 leave 125, giving "倒计时：02:05". Minutes are not capped, so 6000
     * seconds gives "100:00".
     */
    fun getTimeStr(): String {
        val time = WLRes.config?.waitTime!! - interGameTime
        if (time <= 0) {
            return "倒计时：00:00"
        }
        val str = StringBuilder("倒计时：")
        val minute = time / 60
        if (minute < 10) {
            str.append(0).append(minute)
        } else {
            str.append(minute)
        }
        str.append(":")
        val second = time - minute * 60
        if (second < 10) {
            str.append(0).append(second)
        } else {
            str.append(second)
        }
        return str.toString()
    }

    /**
     * A role with no entry does nothing, and zero or fewer cards shows a toast. Otherwise the role
     * is written into the slot, the slot view's child at index 1 (which must be a GImageView or
     * the cast throws) is shown with that role's avatar, and the list closes.
     */
    private fun selCard() {
        val heroNum = heroData[HeroRole.formValue(showHeroType)]
        if (heroNum != null) {
            if (heroNum <= 0) {
                ToastUtils.showShort("卡片数量不足，请换一种卡片！")
            } else {
                selIndex?.role = HeroRole.formValue(showHeroType)
                val ivHero = selIndex?.view?.getChildAt(1) as GImageView
                ivHero.visibility = View.VISIBLE
                ivHero.setResPath(selIndex?.role!!.cardRoleAvatar)
                hide()
            }
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_cl_num -> {
                if (showType == 1) {
                    selCard()
                }
            }
            //选择英雄
            R.id.iv_hero -> {
                if (showType == 1) {
                    selCard()
                } else {
                    if (heroNote == null) {
                        heroNote = WLCardHero(contentView, anchorId!!, userId!!)
                    }
                    heroNote?.show(HeroRole.formValue(showHeroType))
                }
            }
            //获取英雄
            R.id.tv_time -> {
                // The countdown stops while WLCardGet is open, and its close listener reads
                // elapsed time from storage again and restarts the ticks. WLCardGet is built once
                // and reused, so both listeners are set only on the first claim.
                handler.removeMessages(1)
                if (heroGet == null) {
                    heroGet = WLCardGet(contentView, anchorId!!, userId!!)
                    heroGet?.cardGetListener = object : WLCardGet.CardGetListener {
                        override fun getCard(cardId: Int) {
                            // A claimed card raises its role's count, and the label changes only
                            // if that role is the one on screen; a role missing from heroData is
                            // ignored.
                            val heroNum = heroData[HeroRole.formValue(cardId)]
                            if (heroNum != null) {
                                heroData[HeroRole.formValue(cardId)] = heroNum + 1
                                //提示
                                if (showHeroType == cardId) {
                                    val heroNum1 = heroData[HeroRole.formValue(showHeroType)]
                                    if (heroNum1 != null) {
                                        viewHolder.text(R.id.tv_cl_num, "${heroNum1}张")
                                    }
                                }
                            }
                        }
                    }
                    heroGet?.closeListener = object : CloseListener {
                        override fun close() {
                            interGameTime = TimeUtils.getNowMills() / 1000 -
                                    SPUtils.getInstance().getLong(WlHome.INTERTIME + userId)
                            handler.sendEmptyMessage(1)
                        }
                    }
                }
                heroGet?.show()
            }
            // Right steps showHeroType forward and wraps from Assassins to Warriors, while left
            // does the reverse; this depends on the role values from Warriors to Assassins being
            // consecutive integers.
            R.id.iv_right_pic, R.id.iv_right -> {
                if (showHeroType == HeroRole.Assassins.value) {
                    showHeroType = HeroRole.Warriors.value
                } else {
                    showHeroType++
                }
                doAnim()
            }
            R.id.iv_left_pic, R.id.iv_left -> {
                if (showHeroType == HeroRole.Warriors.value) {
                    showHeroType = HeroRole.Assassins.value
                } else {
                    showHeroType--
                }
                doAnim()
            }
        }
    }

    /**
     * 动画
     */
    fun doAnim() {
        // The side pictures slide 125dp toward the centre and back while the hero card shrinks to
        // 65% and grows back, all over 1.5 s.
        val ivLeftPic = viewHolder.findViewById<View>(R.id.iv_left_pic)
        val ivRightPic = viewHolder.findViewById<View>(R.id.iv_right_pic)
        val ivHero = viewHolder.findViewById<GImageView>(R.id.iv_hero)
        val scale = SizeUtils.dp2px(125f).toFloat()
        val leftAnim = ObjectAnimator.ofFloat(ivLeftPic, "translationX", 0f, scale, 0f)
        leftAnim.duration = 1500
        leftAnim.start()
        val rightAnim = ObjectAnimator.ofFloat(ivRightPic, "translationX", 0f, -scale, 0f)
        rightAnim.duration = 1500
        rightAnim.start()

        val anim = AnimatorSet()
        anim.playTogether(
            ObjectAnimator.ofFloat(ivHero, "scaleX", 1f, 0.65f, 1f),
            ObjectAnimator.ofFloat(ivHero, "scaleY", 1f, 0.65f, 1f)
        )
        anim.duration = 1500
        anim.start()

        // The card image and count swap once, when the left slide passes 90% of its 125dp peak,
        // which is near the middle when the card is smallest. isChange stops later frames from
        // repeating it, and showHeroType has already been changed before doAnim runs.
        var isChange = false
        leftAnim.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            if (!isChange && value > scale * 0.9f) {
                ivHero.setResPath(HeroRole.formValue(showHeroType).cardRoleCard)
                val heroNum = heroData[HeroRole.formValue(showHeroType)]
                if (heroNum != null) {
                    viewHolder.text(R.id.tv_cl_num, "${heroNum}张")
                }
                isChange = true
            }
        }
    }

    /**
     * Counts come as a JSON object under getUserCardInfo, keyed by each role's value as a string.
     * On failure the server message is shown in a toast and the panel is hidden.
     */
    private fun getData() {
        IpConfig.post("api1_0_0/Game/getUserCardInfo",
            object : CallBack(this) {
                override fun onResponseSuccess(call: RequestCall) {
                    super.onResponseSuccess(call)
                    if (call.isSuccess()) {
                        val json = call.data as JSONObject
                        val cardJson = JSONUtils.getJJson(json, "getUserCardInfo")
                        heroData[HeroRole.Warriors] =
                            JSONUtils.getJNum(cardJson, HeroRole.Warriors.value.toString())
                        heroData[HeroRole.Magus] =
                            JSONUtils.getJNum(cardJson, HeroRole.Magus.value.toString())
                        heroData[HeroRole.Assassins] =
                            JSONUtils.getJNum(cardJson, HeroRole.Assassins.value.toString())
                        if (showType == 0) {
                            showCardInfo()
                        } else {
                            showGetCardInfo()
                        }
                    } else {
                        ToastUtils.showShort(call.msg)
                        hide()
                    }
                }
            })
    }

    /**
     * Removing pending ticks stops the countdown from writing to views after the panel is hidden.
     */
    override fun hide() {
        super.hide()
        handler.removeMessages(1)
    }

}
