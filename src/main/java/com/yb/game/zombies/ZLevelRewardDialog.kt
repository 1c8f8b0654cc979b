/*
 * Dialog that lists level rewards, each row with a claim button. onCreate sets the layout and
 * fetches the list with request code 0, and onFinishRequest parses the reply into Award rows for
 * the lazily built adapter. Tapping a claimable row posts a claim with code 1. A successful claim
 * refetches the list so the button states refresh. Failed requests show the server message as a
 * toast.
 */
package com.yb.game.zombies

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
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

class ZLevelRewardDialog(context: Context) : BaseDialog(context, R.style.dialog_bottom_anim_style) {
    /**
     * Built lazily because it looks up the RecyclerView, which exists only after setContentView in
     * onCreate; it is first touched when list data arrives.
     */
    private val adapter: SlimAdapter by lazy {
        return@lazy SlimAdapter.create().register<Award>(R.layout.item_level_reward,
            SlimInjector<Award> { data, inj: IViewInjector<*> ->
                inj.text(R.id.title,"死亡长廊达到第${data.level}层")
                    .clicked(R.id.get) {
                        // overStatus "1" both enables the click and selects the claim image, "2"
                        // shows the claimed image, and any other value shows the disabled one
                        // without reacting to taps.
                        if (data.overStatus == "1") {
                            drawGift(data.baseZombieLevelAwardId)
                        }
                    }.image(
                        R.id.get,
                        if (data.overStatus == "1") R.drawable.btn_z_level_lq else if (data.overStatus == "2") R.drawable.btn_z_level_lqed else R.drawable.btn_z_level_dislq
                    )
                ImgUtils.Glide(inj.findViewById<ImageView>(R.id.pic), data.awardImg)
            })
            .attachTo(findViewById<RecyclerView>(R.id.recyclerView).apply {
                layoutManager = LinearLayoutManager(context)
            })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_z_level_reward)
        setMatch(Gravity.BOTTOM)
        // Request code 0 marks a list fetch; onFinishRequest routes the reply on this code.
        IpConfig.post("api1_0_0/Game/getZombieLevelAwardList", 0, this)
        findViewById<View>(R.id.iv_dismiss).setOnClickListener { this.dismiss() }

    }


    internal fun drawGift(baseZombieLevelAwardId: String) {
        val map: MutableMap<String, Any> = ArrayMap()
        map["baseZombieLevelAwardId"] = baseZombieLevelAwardId
        // Code 1 tells onFinishRequest that this reply is a claim, not a list load.
        IpConfig.post("api1_0_0/Game/receiveZombieLevelAward", map, 1, this)
    }


    override fun onFinishRequest(call: RequestCall) {
        super.onFinishRequest(call)
        if (call.isSuccess) {
            when (call.requestCode) {
                0 -> {
                    val jsonObject: JSONObject = call.data as JSONObject
                    // A null parse result is swapped for an empty list, so the adapter is cleared
                    // rather than given null.
                    var list = JSONUtils.getList(
                        JSONUtils.getJStr(jsonObject, "getZombieLevelAwardList"),
                        object : TypeToken<List<Award>>() {}.type
                    ) as List<Award>?
                    list = list ?: ArrayList()
                    adapter.updateData(list)
                }
                1 -> {
                    // Reloading after a successful claim makes the row's overStatus, and so its
                    // button, match the server's state.
                    IpConfig.post("api1_0_0/Game/getZombieLevelAwardList", 0, this)
                }
                else -> {
                    ToastUtils.showShort(call.msg)
                }
            }
        } else {
            ToastUtils.showShort(call.msg)
        }
    }

    /**
     * One reward row as the server sends it; every field is a string, and overStatus drives the
     * button state.
     */
    data class Award(
        val awardCount: String,
        val awardId: String,
        val awardImg: String,
        val awardName: String,
        val baseZombieLevelAwardId: String,
        val baseZombieLevelAwardType: String,
        val level: String,
        val overStatus: String,
    )

}
