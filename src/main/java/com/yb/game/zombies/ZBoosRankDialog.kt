/*
 * Shows a bottom-anchored dialog that ranks players by the total damage they dealt to the world
 * zombie boss. onCreate sets up the list and then calls getData, which posts the ranking request
 * with this dialog as its callback. onResponseSuccess decodes the reply into the shared datas
 * list, and onFinishRequest hands that list to the adapter and ends the refresh layout's loading
 * state.
 */
package com.yb.game.zombies

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.scwang.smart.refresh.layout.SmartRefreshLayout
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
 * 僵尸Boss伤害排行
 */
class ZBoosRankDialog(context: Context) : BaseDialog(context, R.style.dialog_d_bottom_anim_style) {
    private var srl: SmartRefreshLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dia_z_gift_his)
        // The dia_z_gift_his layout is reused here, so its root background is swapped for the
        // boss-rank drawable.
        findViewById<View>(R.id.ll_root).setBackgroundResource(R.drawable.bg_z_boss_rank)
        val window = window
        // Clearing the decor padding and setting bottom gravity keeps the dialog against the
        // bottom edge without default insets.
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.BOTTOM)
        srl = findViewById(R.id.srl)
        // Pull gestures are disabled, so the refresh layout serves only for its finish and
        // no-more-data state.
        srl?.setEnableLoadMore(false)
        srl?.setEnableRefresh(false)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter.attachTo(recyclerView)
            .register(R.layout.item_z_boss_rank,
                object : SlimInjector<Rank> {
                    override fun onInject(data: Rank, injector: IViewInjector<*>) {
                        val level = injector.findViewById(R.id.iv_level) as ImageView
                        ImgUtils.Glide(level, data.userLevel.userLevelImgUrl)
                        injector.text(R.id.tv_name, data.userName)
                            .text(R.id.tv_time, "伤害值:" + data.totalHarm)
                        // indexOf compares by data-class equality, so rows with identical fields
                        // all take the first matching index; index 0 shows as TOP1.
                        val indexOf = datas.indexOf(data);
                        injector.text(R.id.tv_rank, "TOP" + (indexOf + 1))
                        // The first three ranks each get their own text color, and every other
                        // rank shares one color.
                        if (indexOf == 0) {
                            injector.textColor(R.id.tv_rank, -919350)
                        } else if (indexOf == 1) {
                            injector.textColor(R.id.tv_rank, -2635016)
                        } else if (indexOf == 2) {
                            injector.textColor(R.id.tv_rank, -668936)
                        } else {
                            injector.textColor(R.id.tv_rank, -0x1)
                        }
                    }
                })
        getData()


    }


    /**
     * Property initializers run during construction, so the adapter and list already exist when
     * onCreate attaches them.
     */
    private val mAdapter = SlimAdapter.create()
    private val datas = ArrayList<Rank>()
    /**
     * Nothing in this class changes page from 1, so each successful response clears datas before
     * adding the new rows.
     */
    private var page = 1


    private fun getData() {
        IpConfig.post("api1_0_0/Game/getWorldZombieHarmRanking", 0, this)
    }


    /**
     * Pushes whatever datas currently holds to the adapter, so the list shows the result of the
     * finished request.
     */
    public override fun onFinishRequest(call: RequestCall?) {
        super.onFinishRequest(call)
        srl?.finishLoadMore()
        srl?.finishRefresh()
        mAdapter.updateData(datas)
    }

    public override fun onResponseSuccess(call: RequestCall) {
        super.onResponseSuccess(call)
        if (call.isSuccess) {
            // The ranking array is read from the getWorldZombieHarmRanking key of the response's
            // data object, and Gson then decodes it into Rank objects.
            val getJStr = JSONUtils.getJStr((call.data as JSONObject), "getWorldZombieHarmRanking")
            val list = JSONUtils.getList<List<Rank>>(getJStr, object : TypeToken<List<Rank>>() {}.type)
            if (page == 1) {
                datas.clear()
                srl?.setNoMoreData(false)
            }
            // A null list returns after the clear, which leaves datas empty.
            if (list == null) return
            // A batch of fewer than 30 rows marks the list as having no more data.
            if (list.size < 30) {
                srl?.finishLoadMore(0, true, true);//传入false表示加载失败
            }
            datas.addAll(list)
        } else {
            ToastUtils.showShort(call.msg)
        }
    }

    /**
     * Holds one ranking row; the row shows the name, totalHarm and the level image, and the rank
     * number comes from the row's position in datas.
     */
    data class Rank(
        val totalHarm: String,
        val userId: String,
        val userImg: String,
        val userName: String,
        val userLevel: Level,
        var isYin: Int,
    )

    data class Level(
        val lastGradeCount: String,
        val userLevelColor: String,
        val userLevelId: String,
        val userLevelImgUrl: String,
        val userLevelName: String,
    )
}
