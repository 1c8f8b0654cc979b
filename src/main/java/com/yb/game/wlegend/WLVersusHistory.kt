/*
 * Shows a list of the user's past versus matches on top of the container given to `WlBase`.
 * `show()` attaches the view and then requests the log. On success the JSON list goes to
 * `setData`, which binds each `History` row into a `SlimAdapter`. On failure, or when the list is
 * empty, the empty image is shown. On failure the screen also closes itself through `hide()`.
 */
package com.yb.game.wlegend

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.yb.game.GImageView
import com.yb.game.R
import com.yb.game.net.IpConfig
import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.viewinjector.IViewInjector
import org.json.JSONObject
import org.calmedex.net.CallBack
import org.calmedex.net.JSONUtils
import org.calmedex.net.RequestCall

class WLVersusHistory(contentView: ViewGroup, aId: String, uId: String) : WlBase(contentView, aId, uId) {
    /**
     * One log entry as parsed by Gson from the response. `cost` is a comma-separated list of role
     * codes, `round` selects the title and the round count, and `gameResult` selects the result
     * icon.
     */
    data class History(val cost: String, val createTime: String, val gameLegendLogId: String, val gameResult: String, val round: Int, val userId: String) {
    }

    override fun contentViewId(): Int {
      return R.layout.view_wl_versus_history
    }

    /**
     * Order matters here, since `getData` can call `hide()`, which removes the view that
     * `attach()` added.
     */
    fun show() {
        attach()
        getData()
    }

    private fun getData() {
        // the request is tagged with this view so hide() can cancel it
        IpConfig.get("api1_0_0/Game/getLegendGameLog", object : CallBack(this@WLVersusHistory) {
            override fun onResponseSuccess(call: RequestCall) {
                call.let {
                    if (it.isSuccess) {
                        // The list is read from the "getLegendGameLog" key inside the response's
                        // data object, so that object must be a `JSONObject` or the cast throws.
                        val datas =JSONUtils.getList<List<History>>(JSONUtils.getJStr(it.data as JSONObject, "getLegendGameLog"), object : TypeToken<List<History>>() {}.getType())
                        setData(datas)
                        // An empty list is still passed to `setData`, so the list is emptied and
                        // the empty image is shown over it.
                        if (datas.isEmpty())viewHolder.visible(R.id.iv_empty)
                    }else{
                        // On failure the empty image is made visible, but `hide()` then removes
                        // the whole view and notifies `closeListener`.
                        viewHolder.visible(R.id.iv_empty)
                        ToastUtils.showShort(call.msg)
                        hide()
                    }
                }
            }
        })
    }

    /**
     * Each call sets a new layout manager and a new adapter on the same `RecyclerView`, then loads
     * `datas` into it.
     */
    private fun setData(datas: List<History>) {
        val recyclerView: RecyclerView = viewHolder.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(contentView.context)
        // The title picks one of two names: `round` 1 gives the first, and any other value gives
        // the second. The result icon is picked from `gameResult`: "1" and "2" each have their own
        // icon, and any other value falls to the third.
        SlimAdapter.create().attachTo(recyclerView).register<History>(R.layout.item_wl_history) { data, injector: IViewInjector<*> ->
            injector.text(R.id.tv_title, if (data.round == 1) "银杏山谷" else "封魔神谷")
                .text(R.id.tv_time, data.createTime)
                .findViewById<GImageView>(R.id.iv_result).setResPath(
                        when (data.gameResult) {
                            "1" -> "tag_wl_hisory_sl"
                            "2" -> "tag_wl_hisory_sb"
                            else -> "tag_wl_hisory_pj"
                        }
                )
            var tv_txt = injector.findViewById<TextView>(R.id.tv_txt)
            val span = SpanUtils.with(tv_txt)
                .append("使用")
            // For example, `cost` "1,3" splits into two codes and appends two role names joined by
            // one comma. All these segments use the same foreground color.
            val split = data.cost.split(",")
            split.forEachIndexed { index, s ->
                span.append(getRoleName(s)).setForegroundColor(0xFFFBFCD5.toInt())
                if (index<split.size-1)span.append(",").setForegroundColor(0xFFFBFCD5.toInt())
            }

            // The count text is "一" only when `round` is 1 and "三" otherwise, so it follows the
            // same rule as the title.
            span
                .append("对战")
                .append(if (data.round==1)"一" else "三")
                .append("回合")
                .create()
        }.updateData(datas)
    }

    /**
     * Codes other than "1", "2" and "3" map to an empty string, so that segment adds no text. Its
     * comma separator is still appended.
     */
    private fun getRoleName(cost: String): String {
        return when (cost) {
            "1" -> "战士"
            "2" -> "法师"
            "3" -> "刺客"
            else -> ""
        }
    }

}
