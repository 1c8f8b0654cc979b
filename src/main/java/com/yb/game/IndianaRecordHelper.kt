/*
 * Shows a paged, pull-to-refresh list of records for one id inside a given view. The constructor
 * binds the refresh layout and RecyclerView, registers a row binder that styles each row by its
 * position in `datas` and by its `isSelf` flag, and routes refresh and load-more gestures to
 * `getData`. `showRecord` sets the id, reveals the view and starts again from page 1. `getData`
 * posts the id, page and page size; a page-1 reply replaces `datas` with a header row plus the
 * results, while later pages append. When the request finishes, a failed load-more rolls `page`
 * back, both spinners stop and the adapter receives the whole list.
 */
package com.yb.game

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.google.gson.reflect.TypeToken
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yb.game.net.IpConfig
import net.idik.lib.slimadapter.SlimInjector
import net.idik.lib.slimadapter.viewinjector.IViewInjector
import org.json.JSONObject
import org.calmedex.common.EmptyAdapter
import org.calmedex.net.CallBack
import org.calmedex.net.JSONUtils
import org.calmedex.net.RequestCall

/**
 * recordView must be non-null and contain `srl` and `recyclerView`, or the `!!` calls in init
 * throw NullPointerException.
 */
class IndianaRecordHelper(var recordView: View?) {
    lateinit var srl: SmartRefreshLayout
    lateinit var recyclerView: RecyclerView
    lateinit var mAdapter: EmptyAdapter
    /**
     * Holds the header Record at index 0, followed by the fetched rows; the row binder reads
     * positions from it.
     */
    var datas: MutableList<Any> = ArrayList()
    /**
     * 1-based page number; load-more raises it before requesting, and a failed load-more lowers it
     * again.
     */
    var page = 1
    var dbId=""

    init {
        srl = recordView!!.findViewById(R.id.srl)
        recyclerView = recordView!!.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        mAdapter = EmptyAdapter.create()
        mAdapter.attachTo(recyclerView)
            .register(R.layout.item_indiana_record, SlimInjector<Record> { data, injector: IViewInjector<*> ->
                val index = datas.indexOf(data)
                val tv_no = injector.findViewById<TextView>(R.id.tv_no)
                val tv_name = injector.findViewById<TextView>(R.id.tv_name)
                val tv_count = injector.findViewById<TextView>(R.id.tv_count)
                val tv_time = injector.findViewById<TextView>(R.id.tv_time)
                injector.text(R.id.tv_no, data.duobaoNumber)
                    .text(R.id.tv_name, data.userName)
                    .text(R.id.tv_count, data.duobaoCount)
                    .text(R.id.tv_time, data.duobaoKaiTime)

                val isSelf=StringUtils.equals(data.isSelf,"1")
                // Index 0 is the header row, so it gets the larger 14sp text and every data row
                // gets 10sp.
                val textSize=if(index==0) 14f else 10f
                tv_no.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
                tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
                tv_count.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
                tv_time.setTextSize(TypedValue.COMPLEX_UNIT_SP,if(index==0) 14f else 10f)

                // Rows whose isSelf is "1" use the highlight color; all other rows use white.
                val selfTextColor=if(isSelf) 0xffd6c33e.toInt() else Color.WHITE
                tv_no.setTextColor(selfTextColor)
                tv_name.setTextColor(selfTextColor)
                tv_count.setTextColor(selfTextColor)
                tv_time.setTextColor(if(isSelf) 0xffd6c33e.toInt() else Color.WHITE)

                val ll_content = injector.findViewById<ViewGroup>(R.id.ll_content)
                // The divider is shown only under the header row.
                injector.visibility(R.id.view_line,if(index==0) View.VISIBLE else View.GONE)
                // Even indices other than 0 get the dark background: rows 2 and 4 are shaded,
                // while rows 1 and 3 and the header stay transparent.
                if (index!=0&&index % 2 == 0)
                    ll_content.setBackgroundColor(0xff19053c.toInt())
                else ll_content.setBackgroundColor(Color.TRANSPARENT)
            })
        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more requests the next page; refresh restarts from page 1, and that page
                // clears the list in the success handler.
                page++
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                getData()
            }
        })
    }

    /**
     * Resets paging so the first reply for the new id replaces any rows left from the previous id.
     */
    fun showRecord(dbId:String) {
        this@IndianaRecordHelper.dbId=dbId
        recordView!!.visibility = View.VISIBLE
        page = 1
        getData()
    }

    /**
     * Sends a page size of 20, which must match the short-page check in the success handler.
     */
    fun getData() {
        val params: MutableMap<String, Any> = ArrayMap()
        params["duobaoGiftId"] = this@IndianaRecordHelper.dbId
        params["pageSize"] = "20"
        params["page"] = page
        IpConfig.post("api1_0_0/Game/duobaoHistoryList", params, 0,
            object : CallBack(this@IndianaRecordHelper) {
                // Each request gets its own flag, so onFinishRequest can tell whether this call
                // succeeded.
                var succeeded = false

                override fun onResponseSuccess(result: RequestCall) {
                    super.onResponseSuccess(result)
                    succeeded = true
                    val body = result.data as JSONObject
                    val list = JSONUtils.getList(
                        JSONUtils.getJStr(
                            JSONUtils.getJJson(
                                body,
                                "duobaoHistoryList"
                            ), "duobaoHistoryList"
                        ), object : TypeToken<List<Record>>() {}.type
                    ) as List<Record>
                    // Page 1 clears the old rows and re-enables load-more, which an earlier short
                    // page may have turned off.
                    if (page == 1){
                        datas.clear()
                        srl.setNoMoreData(false)
                    }
                    if(page==1) datas.add(Record("次数","时间","期号","用户","0"))
                    datas.addAll(list)
                    // A page shorter than 20 ends paging: for example, 7 rows on page 3 marks that
                    // there is no more data.
                    if (list.size < 20) srl.finishLoadMore(0, true, true)
                }

                override fun onFinishRequest(result: RequestCall) {
                    super.onFinishRequest(result)
                    // If loading page 3 fails, page returns to 2, so the next load-more asks for
                    // page 3 again.
                    if (!succeeded && page > 1) page--
                    srl.finishLoadMore()
                    srl.finishRefresh()
                    // The adapter is refreshed on failure as well, which shows whatever `datas`
                    // already holds.
                    mAdapter.notifyData(datas)
                }
            })
    }

    /**
     * All fields are strings; isSelf equal to "1" marks the row that gets highlighted.
     */
    data class Record(
        val duobaoCount: String, val duobaoKaiTime: String, val duobaoNumber: String,
        val userName: String, var isSelf:String
    )

}
