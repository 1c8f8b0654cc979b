/*
 * Shows a paged list of History rows in a pull-to-refresh RecyclerView, loading them from a server
 * endpoint 30 rows at a time. The constructor binds the row layout and the refresh/load-more
 * listener, then loads page 1 at once. Refresh sets page back to 1, and load-more advances it.
 * getData posts the request. On success it replaces or extends datas and records loadedPage. On
 * failure onFinishRequest rolls page back to loadedPage, then redraws and stops both spinners.
 * type picks both the amount label and the type value sent to the server.
 */
package com.yb.game

import android.view.View
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yb.game.net.IpConfig
import net.idik.lib.slimadapter.SlimInjector
import org.json.JSONObject
import org.calmedex.common.EmptyAdapter
import org.calmedex.net.CallBack
import org.calmedex.net.JSONUtils
import org.calmedex.net.RequestCall

class BSKHistoryHelper(private val view: View, private val type: Int) {
    private val mAdaper = EmptyAdapter.create()
    private val datas = mutableListOf<Any>()
    private var page = 1
    /**
     * Page of the last successful response, 0 until one arrives; a failed first load resets page
     * to 0, so the next load-more asks for page 1.
     */
    private var loadedPage = 0
    private val srl: SmartRefreshLayout = view.findViewById(R.id.srl)

    data class History(
        val userCarrotCount: String,
        val userCarrotContent: String,
        var createTime: String
    )

    init {
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        // The amount is shown as a label picked by type, a colon and the count, e.g. "label:50".
        mAdaper.attachTo(recyclerView).register<History>(R.layout.item_bsk_history) { data, injector ->
            injector.text(R.id.tv_title, data.userCarrotContent)
                .text(R.id.tv_money, String.format("%s:%s", if (type == 0) "支出" else "收入", data.userCarrotCount))
                .text(R.id.tv_time, data.createTime)
        }
        srl.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Old rows are cleared only when the response arrives, so the current list stays
                // visible if the refresh fails.
                page = 1
                getData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Advanced before the request and rolled back in onFinishRequest if it fails: with
                // loadedPage 3, a failed load-more leaves page 3, so the next one asks for 4
                // again.
                page += 1
                getData()
            }
        })
        getData()
    }

    private fun getData() {
        val map = ArrayMap<String, Any?>()
        // type 0 sends 2 and any other type sends 1.
        map["type"] = if (type == 0) 2 else 1
        map["pageSize"] = 30
        map["page"] = page

        IpConfig.post("api1_0_0/Game/userCarrotLog", map, 0, object : CallBack(this@BSKHistoryHelper) {
            // Each getData call gets a new callback, so this flag belongs to one request only.
            private var succeeded = false

            override fun onFinishRequest(call: RequestCall?) {
                super.onFinishRequest(call)
                if (!succeeded) {
                    page = loadedPage
                }
                // Runs on failure too and simply redraws the current datas.
                mAdaper.notifyData(datas)
                srl.finishLoadMore()
                srl.finishRefresh()
            }

            override fun onResponseSuccess(call: RequestCall) {
                super.onResponseSuccess(call)
                if (call.isSuccess) {
                    val json: JSONObject = call.data as JSONObject
                    val list = JSONUtils.getList<History>(
                        JSONUtils.getJStr(json, "userCarrotLog"),
                        object : TypeToken<MutableList<History>>() {}.getType()
                    ) as MutableList<History>
                    if (page == 1) {
                        datas.clear()
                        // A new first page re-enables load-more after an earlier short page turned
                        // it off.
                        srl.setNoMoreData(false)
                    }
                    if (list.size < 30) {
                        // A short page ends paging: e.g. 12 rows, fewer than 30, marks no more
                        // data.
                        srl.finishLoadMore(0, true, true)
                    }
                    datas.addAll(list)
                    // Only a successful response commits the page number.
                    loadedPage = page
                    succeeded = true
                } else {
                    ToastUtils.showShort(call.msg)
                }
            }
        })
    }
}
