/*
 * Shows a bottom-anchored dialog with a paged, pull-to-refresh history list whose rows come from
 * one of two endpoints chosen by `type`. Refresh resets `page` to 1 and load-more increments it;
 * both then call `getData`, which posts the request with this dialog as the callback.
 * `onResponseSuccess` parses the page into `Gift` or `BossGift` rows and appends them to `datas`.
 * `onFinishRequest` stops the refresh and load-more indicators, steps `page` back after a failed
 * later page, and pushes `datas` into the adapter. `datas` is the state shared between these two
 * callbacks.
 */
package com.yb.game.zombies

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yb.game.R
import com.yb.game.net.IpConfig
import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.SlimInjector
import net.idik.lib.slimadapter.viewinjector.IViewInjector
import org.json.JSONObject
import org.calmedex.common.BaseDialog
import org.calmedex.common.ImgUtils
import org.calmedex.net.JSONUtils
import org.calmedex.net.RequestCall

/**
 * `type` 0 selects the world list parsed as `BossGift`. Any other value is sent as `baseGameMapId`
 * and parsed as `Gift`.
 */
class ZGiftHisDialog(context: Context, val type: Int) :
    BaseDialog(context, R.style.dialog_d_bottom_anim_style) {

    private var srl: SmartRefreshLayout? = null

    /**
     * One-based page number. It is reset by refresh, raised by load-more and lowered again when a
     * later page fails.
     */
    private var page = 1

    private val mAdapter: SlimAdapter = SlimAdapter.create()
    /**
     * Holds rows of both classes as `Any`, so the adapter can choose an injector by each row's
     * runtime class.
     */
    private val datas = arrayListOf<Any>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dia_z_gift_his)
        val window = window
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.BOTTOM)
        srl = findViewById(R.id.srl)
        srl?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                getData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                getData()
            }
        })
        val recyclerView: RecyclerView = findViewById(R.id.recyclerView) as RecyclerView
        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        // Both row classes share one item layout; only the way each fills the icon and name
        // differs.
        mAdapter
            .attachTo(recyclerView)
            .register<Gift>(R.layout.item_z_gift_his, object : SlimInjector<Gift> {
                override fun onInject(data: Gift, injector: IViewInjector<out IViewInjector<*>>) {
                    ImgUtils.Glide(injector.findViewById(R.id.iv_pic) as ImageView, data.giftList.giftImgUrl)
                    injector
                        .text(R.id.tv_name, data.giftList.giftName)
                        .text(R.id.tv_time, data.createTime)
                }
            })
            .register<BossGift>(R.layout.item_z_gift_his, object : SlimInjector<BossGift> {
                override fun onInject(
                    data: BossGift,
                    injector: IViewInjector<out IViewInjector<*>>
                ) {
                    (injector.findViewById(R.id.iv_pic) as ImageView).setImageResource(R.drawable.bi)
                    injector
                        .text(R.id.tv_name, data.gameOutZuan)
                        .text(R.id.tv_time, data.createTime)
                }
            })

        getData()
    }

    private fun getData() {
        val map: MutableMap<String, Any?> = ArrayMap()
        map["page"] = page
        map["pageSize"] = 30

        if (type == 0) {
            IpConfig.post("api1_0_0/Game/getWorldZombieGameList", map, 0, this)
        } else {
            map["baseGameMapId"] = type
            IpConfig.post("api1_0_0/Game/getZombieGameList", map, 0, this)

        }
    }

    override fun onFinishRequest(call: RequestCall?) {
        super.onFinishRequest(call)
        // Both indicators are closed whichever one started the request, so neither keeps spinning.
        srl?.finishLoadMore()
        srl?.finishRefresh()
        // A failed later page is requested again on the next load-more.
        if (call?.isSuccess != true && page > 1) page--
        mAdapter.updateData(datas)
    }

    override fun onResponseSuccess(call: RequestCall) {
        super.onResponseSuccess(call)
        if (call.isSuccess) {
            val list: MutableList<Any>?
            if (type != 0) {
                list = JSONUtils.getList(
                    JSONUtils.getJStr(call.data as JSONObject, "getZombieGameList"),
                    object : TypeToken<List<Gift>>() {}.type
                ) as MutableList<Any>?
            } else {
                list = JSONUtils.getList(
                    JSONUtils.getJStr(call.data as JSONObject, "getWorldZombieGameList"),
                    object : TypeToken<List<BossGift>>() {}.type
                ) as MutableList<Any>?
            }
            // Rows are cleared only once a first page succeeds, so a failed refresh leaves the old
            // rows on screen.
            if (page == 1) {
                datas.clear()
                // Re-enables load-more after an earlier short page had marked the list finished.
                srl?.setNoMoreData(false)
            }
            // A missing list on page 1 leaves the list empty, since it was already cleared;
            // load-more stays enabled.
            if (list == null) return
            // Fewer rows than the requested `pageSize` of 30 marks the end. For example, 12 rows
            // disables further load-more. A final page of exactly 30 needs one more request, which
            // returns fewer rows.
            if (list.size < 30) {
                srl?.finishLoadMore(0, true, true)
            }
            datas.addAll(list)
        } else {
            ToastUtils.showShort(call.msg)
        }
    }

    /**
     * Field names must match the JSON keys that Gson maps through the `TypeToken` in
     * `onResponseSuccess`.
     */
    data class Gift constructor(
        val anchorId: String,
        val createTime: String,
        val giftList: GiftList,
        val giftZuanCount: String,
        val userId: String,
        val userName: String
    )

    data class GiftList constructor(
        val gameGiftCount: String,
        val gameGiftId: String,
        val giftId: String,
        val giftImgUrl: String,
        val giftName: String,
        val giftZuan: String
    )

    data class BossGift constructor(
        val gameOutZuan: String,
        val userName: String,
        val worldZombieGameRecordId: String,
        val createTime: String
    )
}
