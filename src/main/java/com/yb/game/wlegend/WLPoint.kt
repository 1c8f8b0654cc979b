/*
 * Shows the prompt before a matched battle starts: either a ticket cost notice or, when the wallet
 * is short, a recharge prompt. show with the role map counts the visible selections into type and
 * rebuilds the view for that type. Its OK button sends the selection to the server through
 * submitMatch. On success the listener's start is called. The wallet-short status switches this
 * same view to the recharge prompt, and other failures hide it. The listener lets the owning
 * WLMatch attach or hide itself in step with this prompt.
 */
package com.yb.game.wlegend

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.yb.game.GImageView
import com.yb.game.R
import com.yb.game.bean.GameEvent
import com.yb.game.net.IpConfig
import org.greenrobot.eventbus.EventBus
import org.calmedex.common.ImgUtils
import org.calmedex.net.CallBack
import org.calmedex.net.RequestCall

/**
 * 钱包校验
 */
class WLPoint(contentView: ViewGroup, aId: String, uId: String) :
    WlBase(contentView, aId, uId) {

    override fun contentViewId(): Int = R.layout.view_wl_point

    /**
     * Receives hide from the cancel and recharge buttons, and start from a successful start
     * request.
     */
    var pointListener: WLPointListener? = null

    private var type = 0//0:钱包，1：单次，其余：三次

    /**
     * Rebuilds the layout from the current type, so type must be set before this runs; show calls
     * it again after changing type. Type 0 hides the picture and moves the text up to 80dp. Type 1
     * uses the single-ticket image, name and price; any other count uses the three-times ones.
     */
    override fun initView() {
        val bg = viewHolder.findViewById<GImageView>(R.id.iv_bg)
        val pic = viewHolder.findViewById<ImageView>(R.id.iv_pic)
        val txt = viewHolder.findViewById<TextView>(R.id.tv_txt)

        // Cancel closes both the owner, through the listener, and this prompt.
        viewHolder.clicked(R.id.iv_cencal) {
            pointListener?.hide()
            hide()
        }

        bg.setResPath(if (type == 0) "bg_wl_point_money" else "bg_wl_point")

        val lp = txt.layoutParams as ConstraintLayout.LayoutParams

        if (0 == type) {
            pic.visibility = View.GONE
            lp.topMargin = SizeUtils.dp2px(80f)
            txt.layoutParams = lp
            txt.text = "余额不足是否请前去充值！"
        } else {
            pic.visibility = View.VISIBLE
            ImgUtils.Glide(pic,
                if (type == 1)  WLRes.config?.onceGiftImg  else WLRes.config?.threeTimesGiftImg)
            lp.topMargin = SizeUtils.dp2px(155f)
            txt.layoutParams = lp
            SpanUtils.with(txt)
                .append("进入“")
                .append(if (type == 1) "银杏山谷" else "封魔神谷")
                .append("”对战需要消耗")
                .append("1个门票（").setForegroundColor(0xFF754B31.toInt())
                .append(if (type == 1) WLRes.config!!.onceGiftName else  WLRes.config!!.threeTimesGiftName).setForegroundColor(0xFF754B31.toInt())
                .append("）").setForegroundColor(0xFF754B31.toInt())
                .append("，如背包没有门票不足将会消耗")
                .append(if (type == 1)  WLRes.config!!.onceMoney  else  WLRes.config!!.threeTimesMoney)
                .append("猫粮，是否确认前往！")
                .create()
        }

    }

    fun show(selRoleData: MutableMap<Int, WlMap.SelRole>, anchorId: String) {
        attach()
        this.type = 0
        // type becomes the number of selected roles whose view is visible. For example, two
        // visible heroes give type 2, which picks the three-times ticket text.
        selRoleData.forEach {
            val role = it.value
            if (role.view.visibility == View.VISIBLE)
                this.type++
        }

        initView()
        viewHolder.findViewById<GImageView>(R.id.iv_ok).run {
            setResPath("ic_wl_point_ok")
            setOnClickListener {
                // The listener removes itself on the first tap, so repeated taps cannot send
                // several start requests; the next show call sets it again.
                setOnClickListener(null)
                submitMatch(selRoleData, anchorId)
            }
        }

    }

    /**
     * Recharge prompt with type 0. OK posts GameEvent.ToWallet on the default EventBus, then
     * closes both the owner and this prompt.
     */
    fun show() {
        attach()
        this.type = 0
        initView()
        viewHolder.findViewById<GImageView>(R.id.iv_ok).run {
            setResPath("ic_wl_point_cz")
            setOnClickListener {
                EventBus.getDefault().post(GameEvent.ToWallet())
                pointListener?.hide()
                hide()
            }
        }
    }

    private fun submitMatch(selRoleData: MutableMap<Int, WlMap.SelRole>, anchorId: String) {
        val builder = StringBuilder()
        // Joins the values of the visible roles with commas. Values 3 and 7 give "3,7,", and the
        // trailing comma is cut below so "3,7" is sent.
        selRoleData.forEach {
            val role = it.value
            if (role.view.visibility == View.VISIBLE){
                builder.append(role.role?.value)
                builder.append(",")
            }
        }
        val roles = builder.toString()
        val maps = ArrayMap<String, Any>()
        maps["anchorId"] = anchorId
        maps["card"] = roles.substring(0, roles.length - 1)
        IpConfig.post("api1_0_0/Game/startLegend", maps, object : CallBack(this){
            override fun onResponseSuccess(call: RequestCall) {
                super.onResponseSuccess(call)
                if (call.isSuccess){
                    // start runs before hide inside the posted block, so the owner attaches before
                    // this prompt is removed.
                    contentView.post {
                        pointListener?.start()
                        hide()
                    }
                }else{
                    // This status keeps the view attached and switches it to the recharge prompt
                    // instead of hiding it.
                    if (call.status == 40000){//钱包不足
                        show()
                        return
                    }
                    ToastUtils.showShort(call.msg)
                    hide()
                }
            }

            // On a network error only this prompt hides. The listener is not told, so the owner's
            // countdown never starts.
            override fun onResponseError(t: Throwable, call: RequestCall) {
                super.onResponseError(t, call)
                hide()
            }
        })
    }


    interface WLPointListener {
        fun start()

        fun hide()
    }

}
