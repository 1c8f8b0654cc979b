/*
 * Shows a map screen whose first showMapType card slots must each get a hero role before a match
 * can start. initView() rebuilds selRoleData from the children of ll_sel_role, keyed by child
 * index. That same map is handed to WLCardList for picking roles and to WLMatch for matching, so
 * all three work on shared slot state. Slots are filled either by taps through the card list or
 * directly by showMatch() from a list of card ids. The lazily created WLMatch hides this map once
 * its game starts.
 */
package com.yb.game.wlegend

import android.view.View
import android.view.ViewGroup
import androidx.collection.ArrayMap
import com.blankj.utilcode.util.ToastUtils
import com.yb.game.GImageView
import com.yb.game.R

class WlMap(contentView: ViewGroup, aId: String, uId: String) :
    WlBase(contentView, aId, uId) {
    /**
     * 显示地图类型
     */
    var showMapType = 3
    var cardList: WLCardList? = null
    var match: WLMatch? = null

    var isShow: Boolean = false

    // <索引，<selview,role>>
    val selRoleData: MutableMap<Int, SelRole> = ArrayMap<Int, SelRole>()

    override fun contentViewId(): Int {
        return R.layout.view_wl_map
    }

    fun show(type: Int) {
        this.showMapType = type
        this.attach()
        this.isShow = true
        this.initView()
    }

    override fun initView() {
        val selRoleLl = viewHolder.findViewById<ViewGroup>(R.id.ll_sel_role)
        val childCount = selRoleLl.childCount
        // Each show() resets every slot to hidden with no role, so roles chosen earlier are
        // discarded. The tag holds the index that selRoleClick uses as the selRoleData key.
        for (i in 0..<childCount) {
            val selzone = selRoleLl.getChildAt(i) as ViewGroup
            selzone.tag = i
            selzone.visibility = View.GONE
            selRoleData[i] = SelRole(selzone, null)
            selzone.setOnClickListener(selRoleClick)
        }
        // Reveals the first showMapType slots but keeps child 1, the role image, hidden until a
        // role is set. If showMapType exceeds the child count, the null-safe calls skip the extra
        // indices.
        for (i in 0..<this.showMapType) {
            selRoleData[i]?.view?.visibility = View.VISIBLE
            selRoleData[i]?.view?.getChildAt(1)?.visibility = View.GONE
        }
        viewHolder.findViewById<GImageView>(R.id.iv_map_type).setResPath(
            if (showMapType == 1) "bg_wl_map_yxsg" else "bg_wl_map_fmsg"
        )
        viewHolder.findViewById<GImageView>(R.id.iv_bg_guang)
            .setResPath("bg_wl_map_guang", GImageView.Pattern.WEBP)
        viewHolder.image(
            R.id.ic_gift,
            if (showMapType == 3)
                WLRes.config?.threeTimesGiftImg
            else WLRes.config?.onceGiftImg
        )
        viewHolder.clicked(R.id.iv_into, intoClick)
    }

    private val selRoleClick = View.OnClickListener { v: View ->
        if (cardList == null) {
            cardList = WLCardList(contentView, anchorId!!, userId!!)
        }
        val role = selRoleData[v.tag as Int]
        if (role != null) {
            cardList?.show(selRoleData, role)
        }
    }

    //检测位置信息：显示中的卡位都已选择角色
    private fun checkCards(): Boolean {
        // Hidden slots are ignored, so with showMapType 1 only slot 0 needs a role, and an empty
        // map passes.
        for ((_, value) in selRoleData) {
            if (value.view.visibility == View.VISIBLE && value.role == null) {
                return false
            }
        }
        return true
    }

    //进入按钮
    private val intoClick = View.OnClickListener {
        if (!checkCards()) {
            ToastUtils.showShort("请选择卡片！")
            return@OnClickListener
        }
        if (match == null) {
            match = WLMatch(contentView, anchorId!!, userId!!).apply {
                startGameListener = object : WLMatch.StartGameListener {
                    override fun start() {
                        this@WlMap.hide()
                    }
                }
            }
        }
        // true marks the path started by the user's tap; showMatch() passes false here.
        match?.show(selRoleData, anchorId!!, true)
    }

    /**
     * 展示匹配页
     * @param cards 卡片id
     */
    fun showMatch(cards: List<String>) {
        var index = 0
        for (card in cards) {
            // Cards fill slots from index 0 in list order; for example, ["2","5"] sets slot 0 from
            // 2 and slot 1 from 5. Each id must parse as an Int, and a list longer than the slot
            // count makes selRole!! throw.
            val selRole = selRoleData[index++]
            selRole!!.view.visibility = View.VISIBLE
            selRole.role = HeroRole.formValue(card.toInt())
            val entIv = selRole.view.getChildAt(1) as GImageView
            entIv.visibility = View.VISIBLE
            entIv.setResPath(selRole.role!!.cardRoleAvatar)
        }

        if (match == null) {
            match = WLMatch(contentView, anchorId!!, userId!!).apply {
                startGameListener = object : WLMatch.StartGameListener {
                    override fun start() {
                        this@WlMap.hide()
                    }
                }
            }
        }
        match?.show(selRoleData, anchorId!!, false)
    }

    override fun hide() {
        super.hide()
        this.isShow = false
    }

    data class SelRole(val view: ViewGroup, var role: HeroRole?)

    //关闭界面 不需要点击蒙版关闭
    override fun isBlockClick(): Boolean {
        return false
    }
}
