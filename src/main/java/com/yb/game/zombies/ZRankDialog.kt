/*
 * Shows a bottom dialog with two leaderboard pages in a ViewPager2, each page a RecyclerView
 * filled by a RankHelper that posts getZombieLevelRank as soon as it is built. Each helper keeps
 * the user's own SelfInfo and reports it through selfListener. The dialog writes that into the
 * self bar only for the visible page, and again from the helpers array whenever a page is
 * selected. On the second page a gift button claims the award, marks it taken and plays a
 * staggered three-gift reveal from the returned award list.
 */
package com.yb.game.zombies

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.collection.ArrayMap
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.yb.game.R
import com.yb.game.net.IpConfig

import net.idik.lib.slimadapter.SlimInjector
import net.idik.lib.slimadapter.viewinjector.IViewInjector

import org.json.JSONArray
import org.json.JSONObject
import org.calmedex.common.BaseDialog
import org.calmedex.common.EmptyAdapter
import org.calmedex.common.ImgUtils
import org.calmedex.net.CallBack
import org.calmedex.net.JSONUtils
import org.calmedex.net.RequestCall

class ZRankDialog(context: Context) : BaseDialog(context, R.style.dialog_bottom_anim_style) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_z_rank)
        setMatch(80)
        findViewById<View>(R.id.preview).setOnClickListener {
            ZRankRewardDialog(context).show()
        }
        findViewById<View>(R.id.iv_dismiss).setOnClickListener {
            dismiss()
        }
        val viewPager = findViewById<ViewPager2>(R.id.viewPager)
        // Each page is a bare RecyclerView created in code, with -1 for both dimensions, so it
        // fills the page (MATCH_PARENT).
        viewPager.adapter = object : RecyclerView.Adapter<ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                val view = RecyclerView(context)
                view.layoutParams = ViewGroup.LayoutParams(-1, -1)
                return ViewHolder(view)
            }

            // Every bind builds a new RankHelper and so sends a new request; the helpers slot is
            // replaced so the page callback reads the newest one.
            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                val helper = RankHelper(holder.recyclerView, position)
                helper.selfListener = { selfInfo, index ->
                    if (index == viewPager.currentItem) {
                        setSelfInfo(selfInfo, index)
                    }
                }
                holder.rankHelper = helper
                helpers[position] = holder.rankHelper
            }

            // Page 0 is requested as type 1 and page 1 as type 2 (position + 1 in RankHelper).
            override fun getItemCount() = 2
        }
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                setState(position)
                // The slot is null before the page is bound, and selfInfo is null before its
                // response; setSelfInfo then returns early and the old text stays.
                val helper = helpers[position]
                setSelfInfo(helper?.selfInfo, position)
            }
        })
        tab1 = findViewById(R.id.tab1)
        tab2 = findViewById(R.id.tab2)
        // Tab clicks only move the pager; the tab images change through onPageSelected and
        // setState.
        tab1.setOnClickListener {
            findViewById<ViewPager2>(R.id.viewPager).currentItem = 0
        }
        tab2.setOnClickListener {
            findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        }

        // Tapping the mask closes the reward overlay that anim opened, including all three gift
        // views.
        findViewById<View>(R.id.mask).setOnClickListener {
            findViewById<Group>(R.id.group).visibility = View.GONE
            findViewById<ZGiftShowView>(R.id.gift1).dismiss()
            findViewById<ZGiftShowView>(R.id.gift2).dismiss()
            findViewById<ZGiftShowView>(R.id.gift3).dismiss()
        }
    }

    /**
     * Needs at least three awards, otherwise nothing is shown; gifts appear at 500, 1000 and 1500
     * ms, each with its index as the showType type.
     */
    internal fun anim(jsarr: JSONArray?) {
        if (jsarr == null || jsarr.length() < 3) {
            return
        }
        findViewById<Group>(R.id.group).visibility = View.VISIBLE


        val view = findViewById<ZGiftShowView>(R.id.gift1)
        view.postDelayed({
            view.showType(0, jsarr.getJSONObject(0).getString("name"))
        }, 500)
        val view1 = findViewById<ZGiftShowView>(R.id.gift2)
        view1.postDelayed({
            view1.showType(1, jsarr.getJSONObject(1).getString("name"))
        }, 1000)
        val view2 = findViewById<ZGiftShowView>(R.id.gift3)
        view2.postDelayed({
            view2.showType(2, jsarr.getJSONObject(2).getString("name"))
        }, 1500)
    }

    internal fun setSelfInfo(selfInfo: RankHelper.SelfInfo?, position: Int) {
        selfInfo ?: return
        // Example: position 0, level "12", rank "3" gives "当前层数:12层  第3名"; if rank equals "未上榜"
        // that string is shown instead of a place.
        findViewById<TextView>(R.id.self).text = "${if (position == 0) "当前层数" else "上期层数"}:${selfInfo.level}层  ${if (selfInfo.rank != "未上榜") "第${selfInfo.rank}名" else "未上榜"}"
        val view = findViewById<ImageView>(R.id.gift)
        // The claim button exists only on the second page; its image shows whether overStatus is
        // "1".
        if (position == 0) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            view.setImageResource(if (selfInfo.overStatus == "1") R.drawable.btn_z_rank_reward else R.drawable.btn_z_rank_reward_nor)
            // overStatus is read at click time, so once a claim succeeds and sets it to "2", later
            // clicks do nothing.
            view.setOnClickListener {
                if (selfInfo.overStatus == "1") {
                    receiveZombieLevelRankAward(selfInfo)
                }
            }
        }
    }

    private fun receiveZombieLevelRankAward(selfInfo: RankHelper.SelfInfo) {
        IpConfig.get("api1_0_0/Game/receiveZombieLevelRankAward", object : CallBack() {
            override fun onFinishRequest(call: RequestCall) {
                super.onFinishRequest(call)
                if (call.isSuccess) {
                    // The shared SelfInfo is changed in place, so a later setSelfInfo from the
                    // page callback keeps showing the claimed state.
                    selfInfo.overStatus = "2"
                    findViewById<ImageView>(R.id.gift).setImageResource(R.drawable.btn_z_rank_reward_nor)

                    val data = call.data as JSONObject
                    // The award list comes from "awardlist" inside the
                    // "receiveZombieLevelRankAward" object and is passed straight to anim.
                    val jJsonArr: JSONArray = JSONUtils.getJJsonArr(JSONUtils.getJJson(data, "receiveZombieLevelRankAward"), "awardlist")
                    anim(jJsonArr)
                } else {
                    ToastUtils.showShort(call.msg)
                }
            }
        })
    }

    /**
     * Each tab shows its selected image only when type matches its own index.
     */
    private fun setState(type: Int) {
        tab1.setImageResource(if (type == 0) R.drawable.btn_z_bq_sel else R.drawable.btn_z_bq_nor)
        tab2.setImageResource(if (type == 1) R.drawable.btn_z_sq_sel else R.drawable.btn_z_sq_nor)
    }

    private lateinit var tab1: ImageView
    private lateinit var tab2: ImageView

    /**
     * Indexed by page position and filled in onBindViewHolder.
     */
    private val helpers = arrayOfNulls<RankHelper>(2)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // The cast holds because onCreateViewHolder only ever creates a RecyclerView.
        var recyclerView: RecyclerView = itemView as RecyclerView
        lateinit var rankHelper: RankHelper
    }

    class RankHelper(recyclerView: RecyclerView, position: Int) {

        var selfInfo: SelfInfo? = null
        var selfListener: ((SelfInfo, Int) -> Unit)? = null
        /**
         * Being lazy, the adapter is attached to the list and given a LinearLayoutManager only on
         * first access; in this class that happens in the success branch of the request callback.
         */
        internal val adapter: EmptyAdapter by lazy {
            EmptyAdapter.create().apply {
                register(R.layout.item_z_all_rank, SlimInjector<User> { data, inj: IViewInjector<*> ->
                    val data1 = this@RankHelper.adapter.data
                    // The rank comes from the row's position in the adapter data. Because User is
                    // a data class, two equal entries would both get the first index. Index 0
                    // gives "TOP1".
                    val indexOf = data1.indexOf(data)
                    inj.text(R.id.name, data.userName)
                            .text(R.id.level, "第${data.level}层")
                            .text(R.id.num, "TOP${indexOf + 1}")
                            .textColor(R.id.num, when (indexOf) {
                                // Only the first three places get their own tint; every other row
                                // uses white.
                                0 -> 0xFFF1F8CA.toInt()
                                1 -> 0xFFD7CAF8.toInt()
                                2 -> 0xFFF5CAF8.toInt()
                                else -> Color.WHITE
                            })
                    // Rows alternate between a stronger and a fainter translucent white, starting
                    // with the stronger one at index 0.
                    inj.findViewById<View>(R.id.rootCL).setBackgroundColor(if (indexOf % 2 == 0) 0x4FFFFFFF else 0x0FFFFFFF)
                    ImgUtils.Glide(inj.findViewById<ImageView>(R.id.avatar), data.userImg)
                }).attachTo(recyclerView.apply {
                    layoutManager = LinearLayoutManager(context)
                })
            }
        }

        init {
            val map: MutableMap<String, Any> = ArrayMap()
            // Page position 0 or 1 becomes request type 1 or 2.
            map["type"] = position + 1
            IpConfig.post("api1_0_0/Game/getZombieLevelRank", map, 0, object : CallBack() {
                override fun onFinishRequest(call: RequestCall) {
                    super.onFinishRequest(call)
                    if (!call.isSuccess) {
                        return
                    }
                    val data = call.data as JSONObject
                    val jJson = JSONUtils.getJJson(data, "getZombieLevelRank")
                    // selfInfo is sent as a JSON string and parsed separately from the list.
                    selfInfo = JSONUtils.getClass(JSONUtils.getJStr(jJson, "selfInfo"), SelfInfo::class.java)
                    // A missing or unparsable list becomes an empty list, so the page is cleared
                    // rather than left stale.
                    adapter.notifyData(JSONUtils.getList<List<User>>(JSONUtils.getJStr(jJson, "list"), object : TypeToken<List<User>>() {}.type) ?: arrayListOf())
                    // The position is passed back so the dialog can ignore pages that are not
                    // visible.
                    selfListener?.invoke(selfInfo!!, position)
                }
            })
        }

        /**
         * overStatus "1" enables the claim; the dialog sets it to "2" after a successful claim.
         */
        data class SelfInfo(val level: String, var overStatus: String, val rank: String)
        data class User(val level: String, val userId: String, val userImg: String, val userLevelId: String, val userName: String)
        data class Gift(val baseZombieLevelRankAwardId: String, val giftPackId: String, val packageList: List<Package>, val rankLevel: String) {
            data class Package(val awardCount: String, val awardImg: String, val awardName: String, val awardNameTotal: String, val awardType: String)
        }
    }
}
