/*
 * Shows a reward panel for an event's tasks. show attaches the view and then fetches the reward
 * config, whose grouped tasks are flattened into one mixed list of String group names and Task
 * rows. A SlimAdapter picks the title or task layout by item type, and the same list instance is
 * shared with the claim handler. A claim posts the task's taskId; on success it sets that task's
 * status to 3 in place and rebinds the whole list, so the row shows as claimed without a refetch.
 */
package com.yb.game.wlegend

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.yb.game.GImageView
import com.yb.game.R
import com.yb.game.net.IpConfig
import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.SlimInjector
import net.idik.lib.slimadapter.viewinjector.IViewInjector
import org.json.JSONObject
import org.calmedex.common.ImgUtils
import org.calmedex.net.CallBack
import org.calmedex.net.JSONUtils
import org.calmedex.net.RequestCall

class WLTaskAward : WlBase {
    constructor(contentView: ViewGroup, aId: String, uId: String) : super(contentView, aId, uId)

    override fun contentViewId(): Int {
        return R.layout.view_wl_task_award
    }

    /**
     * attach runs before getData so the view exists when the response callback fills tv_time and
     * the list.
     */
    fun show() {
        attach()
        getData()
    }

    private fun getData() {
        IpConfig.post("api1_0_0/Game/getLegendRewardConfig", object : CallBack(this) {
            override fun onResponseSuccess(call: RequestCall) {
                super.onResponseSuccess(call)
                // The payload sits under a key equal to the endpoint name, and its "data" field is
                // a JSON string that Gson parses into TaskAward groups.
                val jJson = JSONUtils.getJJson(call.data as JSONObject,"getLegendRewardConfig")
                viewHolder.text(R.id.tv_time, "活动时间:" + JSONUtils.getJStr(jJson,"time"))
                val list = JSONUtils.getList(
                    JSONUtils.getJStr(jJson,"data"),
                    object : TypeToken<List<TaskAward>>() {}.type
                ) as List<TaskAward>
                // Flatten into a list of group titles followed by their tasks
                val datas: MutableList<Any> = ArrayList()
                // For example, group A with tasks t1 and t2 and group B with t3 give [A, t1, t2,
                // B, t3], and an empty group still adds its title row.
                for (bean in list) {
                    datas.add(bean.name)
                    for (t in bean.list) {
                        datas.add(t)
                    }
                }
                setData(datas)
            }
        })
    }

    private fun setData(datas: List<Any>) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(contentView.context)
        // Declared nullable first because the listener captures it before create assigns it; by
        // the time a row can be clicked, adapter has been assigned.
        var adapter: SlimAdapter? = null
        // The task comes from the view tag set during binding, so a recycled row claims the task
        // it currently shows.
        val listener = View.OnClickListener { v -> getTaskAward(v.tag as Task, datas, adapter!!) }
        adapter = SlimAdapter.create().attachTo(recyclerView)
            .register(R.layout.item_wl_award_title,object : SlimInjector<String> {
                override fun onInject(data: String, injector: IViewInjector<out IViewInjector<*>>) {
                    injector.text(R.id.tv_title, data)
                }
            })
            .register(R.layout.item_wl_award, object : SlimInjector<Task> {
                // taskStatus: 1 = not done, 2 = reward can be claimed, 3 = reward claimed
                override fun onInject(data: Task, injector: IViewInjector<out IViewInjector<*>>) {
                    // Claimed rows (status 3) get dark text and every other status gets light
                    // text, here and for the gift name.
                    injector.text(R.id.tv_title, data.title + "(" + data.winNumber + "/" + data.totalNumber + ")")
                        .textColor(
                            R.id.tv_title, if ((data.taskStatus == 3)) (0xFF3D0500).toInt() else (0xFFFBFDF9).toInt()
                        )
                        .text(R.id.tv_gift_name, "" + data.giftName + 'x'.toString() + data.giftCount + (if ((data.type == "2")) "天" else "个"))
                        .textColor(
                            R.id.tv_gift_name, if ((data.taskStatus == 3)) (0xFF3D0500).toInt() else (0xFFFBFDF9).toInt()
                        )
                    ImgUtils.Glide(injector.findViewById<ImageView>(R.id.iv_gift), data.giftImg)
                    injector.findViewById<GImageView>(R.id.iv_bg)
                        .setResPath(if ((data.taskStatus == 3)) "bg_wl_award_sel" else "bg_wl_award_nor")
                    val giftView = injector.findViewById<GImageView>(R.id.iv_get)
                    giftView.setTag(data)
                    // Only status 2 gets the listener, and every other status clears it so a
                    // recycled view keeps no stale click handler.
                    if ((data.taskStatus == 1)) {
                        giftView.setResPath("ic_wl_award_nodone")
                        giftView.setOnClickListener(null)
                    } else {
                        giftView.setResPath(if ((data.taskStatus == 2)) "ic_wl_award_get" else "ic_wl_award_got")
                        giftView.setOnClickListener(if ((data.taskStatus == 2)) listener else null)
                    }
                }
            })
            .updateData(datas)
    }

    private fun getTaskAward(task: Task, datas: List<Any>, adapter: SlimAdapter) {
        val params = ArrayMap<String, Any>()
        params["taskId"] = task.taskId
        IpConfig.post("api1_0_0/Game/getLegendReward", params, object : CallBack(this) {
            override fun onResponseSuccess(call: RequestCall) {
                super.onResponseSuccess(call)
                if (call.isSuccess) {
                    // Changing the shared Task in place lets updateData(datas) redraw from the
                    // same list, while winNumber is left as it was.
                    task.taskStatus = 3
                    adapter.updateData(datas)
                }
                // The toast shows the response message whether or not call.isSuccess is true.
                ToastUtils.showShort(call.msg)
            }
        })
    }

    /**
     * One group, whose name becomes a title row above its tasks.
     */
    data class TaskAward(
        val list: List<Task>,
        val name: String
    )

    /**
     * taskStatus is var so a claim can update it locally, and Gson fills each field from the JSON
     * key of the same name.
     */
    data class Task(
        val giftCount: String,
        val giftId: String,
        val giftImg: String,
        val giftName: String,
        val taskId: String,
        var taskStatus: Int,
        val title: String,
        val totalNumber: Int,
        val type: String,
        var winNumber: Int
    )
}
