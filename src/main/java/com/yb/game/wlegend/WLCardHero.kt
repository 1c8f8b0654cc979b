/*
 * Shows a hero card with an animated portrait, a role title and info image, and three skill tabs
 * whose text appears below them. show() attaches the view, resets state, stores the role and then
 * calls initView, which binds the click handlers and tab views and loads the animation for
 * heroType. show() then builds the skill map and draws tab 0. Two buttons switch a note overlay
 * between the role info image and the skill section, tracked in showInfoType, and the ok button
 * closes it. setTabs reads selTab and skillsInfo, so skillsInfo must hold entries 0 to 2 before
 * any tab is drawn.
 */
package com.yb.game.wlegend

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.collection.ArrayMap
import com.airbnb.lottie.LottieAnimationView
import com.yb.game.GImageView
import com.yb.game.LottieTools
import com.yb.game.R

class WLCardHero(contentView: ViewGroup, aId: String, uId: String) :
    WlBase(contentView, aId, uId), View.OnClickListener {

    override fun contentViewId(): Int {
        return R.layout.view_wl_card_hero
    }

    data class Tab(
        val tab: GImageView,
        val imgTab: GImageView
    )

    /**
     * The value is -1 while the note overlay is hidden, 0 while it shows the info image and 1
     * while it shows the skill section; onClick uses it to ignore a second press of the button
     * that is already active.
     */
    var showInfoType = -1
    var heroType: HeroRole = HeroRole.Assassins
    /**
     * Keys 0 to 2, filled in initView, so each call to initView replaces all three entries.
     */
    val tabs: MutableMap<Int, Tab> = ArrayMap()
    var selTab = 0
    /**
     * Stays null until show() runs; setTabs dereferences it with !!, so drawing tabs before show()
     * throws.
     */
    var skillsInfo: MutableMap<Int, Skills>? = null
    var iv_btn1: GImageView? = null
    var iv_btn2: GImageView? = null
    override fun initView() {
        val viewById = view.findViewById<View>(R.id.iv_ok)
        viewById.setOnClickListener(this)
        iv_btn1 = view.findViewById(R.id.iv_btn1)
        iv_btn2 = view.findViewById(R.id.iv_btn2)
        iv_btn1?.setOnClickListener(this)
        iv_btn2?.setOnClickListener(this)

        tabs.put(
            0, Tab(
                tab = view.findViewById(R.id.iv_tab1),
                imgTab = view.findViewById(R.id.iv_img_tab1)
            )
        )
        tabs.put(
            1, Tab(
                tab = view.findViewById(R.id.iv_tab2),
                imgTab = view.findViewById(R.id.iv_img_tab2)
            )
        )
        tabs.put(
            2, Tab(
                tab = view.findViewById(R.id.iv_tab3),
                imgTab = view.findViewById(R.id.iv_img_tab3)
            )
        )

        // The animation file comes from heroType at the moment of the call, which is why show()
        // assigns heroType before calling initView.
        val viewById1 = viewHolder.findViewById<LottieAnimationView>(R.id.iv_pic)
        LottieTools.load(viewById1, WLRes.json(heroType.cardRoleJson))
        viewById1.playAnimation()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Closing the overlay resets both buttons to their normal images and sets showInfoType
            // back to -1, so the next press of either button opens the overlay again.
            R.id.iv_ok -> {
                view.findViewById<View>(R.id.cl_note).setVisibility(View.GONE)
                iv_btn1?.setResPath("ic_wl_car_hero_zd_nor")
                iv_btn2?.setResPath("ic_wl_car_hero_jn_nor")
                showInfoType = -1
            }
            R.id.iv_btn1 -> {
                if (showInfoType == 0)
                    return
                showInfo(0)
            }
            R.id.iv_btn2 -> {
                if (showInfoType == 1)
                    return
                showInfo(1)

            }
        }
    }

    fun show(role: HeroRole) {
        attach()
        // showInfoType is reset here because a previous show may have left the overlay open; the
        // lines below also hide the overlay and reset both button images.
        showInfoType = -1
        heroType = role
        initView()
        iv_btn1?.setResPath("ic_wl_car_hero_zd_nor")
        iv_btn2?.setResPath("ic_wl_car_hero_jn_nor")
        view.findViewById<View>(R.id.cl_note).setVisibility(View.GONE)

        view.findViewById<GImageView>(R.id.iv_title).setResPath(
            when (role.value) {
                HeroRole.Magus.value -> {
                    "ic_wl_title_fs"
                }
                HeroRole.Warriors.value -> {
                    "ic_wl_title_zs"
                }
                else -> {
                    "ic_wl_title_ck"
                }
            }
        )
        view.findViewById<GImageView>(R.id.iv_info).setResPath(
            when (role.value) {
                HeroRole.Magus.value -> {
                    "ic_wl_card_hero_fszlz"
                }
                HeroRole.Warriors.value -> {
                    "ic_wl_card_hero_zszlz"
                }
                else -> {
                    "ic_wl_card_hero_ckzlz"
                }
            }
        )

        val skills = getSkills()
        skillsInfo = skills
        // Each show starts on the first tab, whatever was selected for the previous role.
        selTab = 0
        setTabs()

        // The listener reads the Int tag set in the loop below. Pressing the tab that is already
        // selected does nothing. For example, with selTab 0, a press on the tab tagged 2 sets
        // selTab to 2 and redraws all three tabs.
        val click = View.OnClickListener {
            val tag = it.tag as Int
            if (tag != selTab) {
                selTab = tag
                setTabs()
            }
        }
        for (i in 0..2) {
            tabs[i]?.imgTab?.setTag(i)
            tabs[i]?.imgTab?.setOnClickListener(click)
        }

    }

    /**
     * For each index 0 to 2, the selected tab gets the sel background and that skill's selTab
     * image, and its text goes into tv_info. The others get the nor background and image, so
     * exactly one description is shown.
     */
    private fun setTabs() {
        val infoView = view.findViewById<TextView>(R.id.tv_info)
        for (i in 0..2) {
            if (selTab == i) {
                tabs[i]?.tab?.setResPath("ic_wl_hero_jn_tab_sel")
                tabs[i]?.imgTab?.setResPath(skillsInfo?.get(i)!!.selTab)
                infoView.setText(skillsInfo?.get(i)!!.skillsInfo)
            } else {
                tabs[i]?.tab?.setResPath("ic_wl_hero_jn_tab_nor")
                tabs[i]?.imgTab?.setResPath(skillsInfo?.get(i)!!.norTab)
            }
        }
    }

    /**
     * Both buttons are reset before the chosen one is highlighted, so only one button looks
     * selected. A type of 0 shows iv_info and hides cl_jn; any other value does the reverse.
     */
    private fun showInfo(type: Int) {
        showInfoType = type
        val clNode = view.findViewById<View>(R.id.cl_note)
        clNode.setVisibility(View.VISIBLE)
        iv_btn1?.setResPath("ic_wl_car_hero_zd_nor")
        iv_btn2?.setResPath("ic_wl_car_hero_jn_nor")
        if (type == 0) {
            clNode.findViewById<View>(R.id.cl_jn).setVisibility(View.GONE)
            clNode.findViewById<View>(R.id.iv_info).setVisibility(View.VISIBLE)
            iv_btn1?.setResPath("ic_wl_car_hero_zd_sel")
        } else {
            clNode.findViewById<View>(R.id.cl_jn).setVisibility(View.VISIBLE)
            clNode.findViewById<View>(R.id.iv_info).setVisibility(View.GONE)
            iv_btn2?.setResPath("ic_wl_car_hero_jn_sel")
        }
    }

    /**
     * Holds the selected and normal image resource names for one tab and the description shown
     * when that tab is selected.
     */
    data class Skills(
        val selTab: String,
        val norTab: String,
        val skillsInfo: String
    )

    /**
     * Picks three skills by comparing heroType.value with each role. A role that matches no branch
     * yields an empty map, and setTabs would then throw on its !! lookups.
     */
    private fun getSkills(): MutableMap<Int, Skills> {
        val map = ArrayMap<Int, Skills>()

        if (heroType.value == HeroRole.Assassins.value) {
            map.put(
                0,
                Skills(
                    "ic_wl_jntab_aytx_sel", "ic_wl_jntab_aytx_nor",
                    "加速身法移动，对目标施行暴击伤害，有 几率触发绝杀效果，免疫魔法防御。"
                )
            )
            map.put(
                1,
                Skills(
                    "ic_wl_jntab_gy_sel", "ic_wl_jntab_gy_nor",
                    "进入隐身状态，召唤虚影迷惑敌人。"
                )
            )
            map.put(
                2,
                Skills(
                    "ic_wl_jntab_kb_sel", "ic_wl_jntab_kb_nor",
                    "增加暴击率，对防御和血量较低的目标有 几率触发100%暴击。"
                )
            )
        } else if (heroType.value == HeroRole.Magus.value) {
            map.put(
                0,
                Skills(
                    "ic_wl_jntab_lxhy_sel", "ic_wl_jntab_lxhy_nor",
                    "在魔法驱动下，一阵猛烈的火雨从天而降， 法术区域内的任何目标将收到极大的伤害。"
                )
            )
            map.put(
                1,
                Skills(
                    "ic_wl_jntab_bpx_sel", "ic_wl_jntab_bpx_nor",
                    "召唤强力的暴风雪，可以极大的伤害法术 区域内的目标，有几率对目标施行减速状 态。"
                )
            )
            map.put(
                2,
                Skills(
                    "ic_wl_jntab_mfd_sel", "ic_wl_jntab_mfd_nor",
                    " 凝聚法术之盾，可有效抵御物理攻击伤害 效果。"
                )
            )
        } else if (heroType.value == HeroRole.Warriors.value) {
            map.put(
                0,
                Skills(
                    "ic_wl_jntab_yywd_sel", "ic_wl_jntab_yywd_nor",
                    "对目标造成连续性打击，下一次伤害叠加。"
                )
            )
            map.put(
                1,
                Skills(
                    "ic_wl_jntab_sxfj_sel", "ic_wl_jntab_sxfj_nor",
                    "自身受到近身突袭可获得反击效果，并有 几率回复自身血量。"
                )
            )
            map.put(
                2,
                Skills(
                    "ic_wl_jntab_szh_sel", "ic_wl_jntab_szh_nor",
                    "增强自身暴击防御，对隐身目标进行标记， 让其无所遁形。"
                )
            )
        }
        return map
    }
}
