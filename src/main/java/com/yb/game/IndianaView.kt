/*
 * Builds a game panel into a host container and fills it with one row per item loaded from the
 * server. `attach` inflates the layout, wires the rule, close and hide buttons and then calls
 * `init`, which shows the user's money and the note image and rebuilds one `IndianaItemHelper` row
 * per item. Each helper is stored by its gift id, so `setBetInfo` and `setBetResult` can route
 * outside updates to the matching row and skip ids they do not know. All helpers share one
 * listener, which creates the record panel on first use and updates the money label. `distory`
 * forwards to every stored helper.
 */
package com.yb.game

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.collection.ArrayMap
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.yb.game.bean.BetInfo
import com.yb.game.bean.IndianaBean
import com.yb.game.common.CloseListener
import com.yb.game.net.IpConfig
import org.json.JSONObject
import org.calmedex.common.ImgUtils
import org.calmedex.net.CallBack
import org.calmedex.net.JSONUtils
import org.calmedex.net.RequestCall

class IndianaView(var context: Context) : Game, View.OnClickListener {
    var money = ""
    /**
     * Keyed by duobaoGiftId; if two items share an id, only the later helper is stored, although
     * both rows stay on screen.
     */
    var indianaMap: MutableMap<String, IndianaItemHelper> = ArrayMap()
    /**
     * Created on the first winningRecord callback and reused after that.
     */
    var indianaRecordHelper: IndianaRecordHelper? = null
    var iv_note: ImageView? = null
    var tv_money: TextView? = null
    var contentView: ViewGroup? = null
    var noteView: View? = null
    var recordView: View? = null
    /**
     * Must run before the other methods, because it sets the nullable view fields they dereference
     * with `!!`. Inflating with a non-null root adds the layout to vp and returns vp, so the
     * lookups below search the whole container.
     */
    override fun attach(vp: ViewGroup, aId: String, uId: String) {

        val view = LayoutInflater.from(vp.context).inflate(R.layout.view_indiana, vp)
        view.findViewById<View>(R.id.iv_rule).setOnClickListener(this)
        view.findViewById<View>(R.id.iv_dismiss).setOnClickListener(this)
        iv_note = view.findViewById(R.id.iv_note)
        tv_money = view.findViewById(R.id.tv_money)
        contentView = view.findViewById(R.id.ll_content)
        noteView = view.findViewById(R.id.cl_note)
        noteView!!.findViewById<View>(R.id.iv_note_hide).setOnClickListener(this)
        recordView = view.findViewById(R.id.cl_record)
        recordView!!.findViewById<View>(R.id.iv_record_hide).setOnClickListener(this)

        init()
    }

    private fun init() {
        IpConfig.get("api1_0_0/Game/duobaoIndex", 0, object : CallBack(this@IndianaView) {
            override fun onResponseSuccess(call: RequestCall) {
                super.onResponseSuccess(call)
                val succ = call.isSuccess
                // On a failed reply, only the server message is shown, and the existing rows stay.
                if (succ) {
                    val body = call.data as JSONObject
                    val userInfo = JSONUtils.getJJson(body, "duobaoIndex")
                    this@IndianaView.money = JSONUtils.getJStr(userInfo, "userMoney")
                    ImgUtils.Glide(
                        iv_note,
                        JSONUtils.getJStr(userInfo, "duobaoDetailPic"),
                        ImgUtils.getOption(R.drawable.db_game_note_txt, 0)
                    )
                    tv_money!!.setText(money)


                    val list = JSONUtils.getList(
                        JSONUtils.getJStr(userInfo, "duobaoList"),
                        object : TypeToken<List<IndianaBean?>?>() {}.type
                    ) as List<IndianaBean>?
                    contentView!!.removeAllViews()
                    list?.let {
                        indianaMap.clear()
                        for (i in list.indices) {
                            addItemIndiana(list.get(i))
                        }
                    }
                } else {
                    ToastUtils.showShort(call.msg)
                }
            }
        })
    }

    private fun addItemIndiana(bean: IndianaBean) {
        // Inflating with a null root drops the item's root layout params, so addView gives the row
        // default params.
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_db_game, null)
        contentView!!.addView(itemView)
        val indianaItemHelper = IndianaItemHelper(itemView)
        indianaItemHelper.indianaListener = indianaListener
        indianaItemHelper.setDataInfo(bean)
        itemView.setTag(indianaItemHelper)
        indianaMap[bean.duobaoGiftId] = indianaItemHelper
    }

    fun setBetInfo(betInfo: BetInfo) {
        val indianaItemHelper = indianaMap[betInfo.duobaoGiftId]
        indianaItemHelper?.setBetInfo(betInfo)
    }

    fun setBetResult(result: JSONObject) {
        val indianaItemHelper = indianaMap[JSONUtils.getJStr(result, "duobaoGiftId")]
        indianaItemHelper?.setBetResult(result)
    }

    override fun start() {}
    override fun distory() {
        if (!indianaMap.isEmpty()) {
            for ((_, value) in indianaMap) {
                val indianaItemHelper: IndianaItemHelper = value
                indianaItemHelper.distory()
            }
        }
    }

    var closeListener: CloseListener? = null
    override fun onClick(v: View) {
        when (v.id) {
            // The rule button toggles the note panel, while iv_note_hide only hides it.
            R.id.iv_rule -> noteView!!.setVisibility(if (noteView!!.visibility == View.VISIBLE) View.GONE else View.VISIBLE)
            R.id.iv_note_hide -> noteView!!.setVisibility(View.GONE)
            // Closing is left to the host; nothing happens if no listener is set.
            R.id.iv_dismiss -> {
                closeListener?.close()
            }
            R.id.iv_record_hide -> recordView!!.setVisibility(View.GONE)
        }
    }

    private val indianaListener: IndianaItemHelper.IndianaListener = object :
        IndianaItemHelper.IndianaListener {
        override fun winningRecord(dbId: String) {
            // Needs recordView from attach; a null value makes the IndianaRecordHelper constructor
            // throw.
            if (indianaRecordHelper == null) indianaRecordHelper =
                IndianaRecordHelper(recordView)
            indianaRecordHelper!!.showRecord(dbId)
        }

        // Updates only the label; the `money` field keeps the value from the last index load.
        override fun money(money: String) {
            tv_money!!.setText(money)
        }

        // Bets reported by items are ignored here.
        override fun bet(num: Int, dbId: String) {}
    }
}
