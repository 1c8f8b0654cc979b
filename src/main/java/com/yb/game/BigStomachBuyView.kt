/*
 * A six-item board is shown in two rows of a FrameLayout. The user can highlight one item while
 * type is 1, per-item amounts and counts are filled in from JSON, and when type is 3 the result is
 * revealed: each item's eaten amount appears on a one-second tick, then the winner is marked and a
 * result dialog opens. setStutes sets the phase that every other method checks, and it resets each
 * item's visuals. costMap is filled by buy and setTotalData and read by setResultData. Choices and
 * outcomes go out through BigSelRabbitListener, and release stops any pending timed steps.
 */
package com.yb.game

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.collection.ArrayMap
import com.blankj.utilcode.util.StringUtils
import com.yb.game.bean.RabbitData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.calmedex.net.JSONUtils

/**
 * Each item group is expected to hold a background ImageView at child 0 and, at child 1, a
 * container whose child 2 is a row with a TextView and a second view, and whose child 3 is a total
 * TextView.
 */
class BigStomachBuyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * The item currently highlighted, or null when nothing is chosen; setStutes clears it for
     * every type except 1.
     */
    var selView: ViewGroup? = null
    /**
     * Phase value. Type 1 allows selection and shows the timer, and type 3 is the only phase in
     * which setResultData runs.
     */
    var type = 0
    var bigSelRabbitListener: BigSelRabbitListener? = null
    var uId: String? = null
    /**
     * Items 0 to 2 come from the first row and 3 to 5 from the second. An item's index is its tag,
     * and index plus one is its JSON and costMap key.
     */
    var views = Array<ViewGroup?>(6, { null })
    /**
     * Maps the keys "1" to "6" to amount strings. Type 1 clears it, buy and setTotalData overwrite
     * it, and setResultData looks up the winner's entry.
     */
    var costMap = ArrayMap<String, String>()
    lateinit var tv_result: View
    var cl_time: ViewGroup? = null

    init {
        var view = LayoutInflater.from(context).inflate(R.layout.view_big_stomach_bug, this)
        var vp = view.findViewById<ViewGroup>(R.id.ll_buy_content)
        setBuyItem(vp)

        tv_result = view.findViewById(R.id.tv_result)
        cl_time = view.findViewById(R.id.cl_time)
    }

    /**
     * The first row must hold at most three children, and the two rows together must give six. Any
     * slot left null makes the !! in the last loop throw.
     */
    fun setBuyItem(vp: ViewGroup) {
        var ll1 = vp.getChildAt(0) as ViewGroup
        for (i in 0..ll1.childCount - 1) {
            var item = ll1.getChildAt(i)
            views[i] = item as ViewGroup?
        }

        var ll2 = vp.getChildAt(1) as ViewGroup
        for (i in 0..ll2.childCount - 1) {
            var item = ll2.getChildAt(i)
            views[i + 3] = item as ViewGroup?
        }

        for (i in 0..views.size - 1) {
            var view = views[i]!!
            // The tag lets onClick report the item's 0-based index without searching the array.
            view.tag = i
            view.setOnClickListener(this)
        }
    }

    fun setStutes(value: Int) {
        type = value
        // The result label is hidden on every phase change, so a label left over from the last
        // reveal does not linger.
        tv_result.setVisibility(View.GONE)
        when (type) {
            // Shows the timer and resets each item to the plain background with both counters at
            // "0". It also hides the rank row's second view, which setResultData later reveals.
            1 -> {
                cl_time!!.visibility = View.VISIBLE
                costMap.clear()
                for (i in 0..views.size - 1) {
                    var view = views[i]!!
                    var bg = view.getChildAt(0) as ImageView
                    var ll = view.getChildAt(1) as ViewGroup
                    var tv_total = ll.getChildAt(3) as TextView
                    var ll_rank = ll.getChildAt(2) as ViewGroup
                    var tv_rank = ll_rank.getChildAt(0) as TextView
                    var iv = ll_rank.getChildAt(1)

                    bg.setImageResource(R.drawable.bg_item_yz)

                    iv.setVisibility(View.GONE)
                    tv_total.setVisibility(View.VISIBLE)
                    tv_rank.setVisibility(View.VISIBLE)

                    tv_rank.text = "0"
                    tv_total.text = "0"
                }
            }
            2 -> {
                cl_time!!.visibility = View.GONE
                selView = null
                // -1 tells the listener that nothing is selected.
                bigSelRabbitListener?.selRabbit(-1)
                for (i in 0..views.size - 1) {
                    var view = views[i]!!
                    var bg = view.getChildAt(0) as ImageView
                    var ll = view.getChildAt(1) as ViewGroup
                    var tv_total = ll.getChildAt(3) as TextView

                    bg.setImageResource(R.drawable.bg_item_yz)
                    tv_total.setVisibility(View.GONE)
                }
            }
            else -> {
                selView = null
                bigSelRabbitListener?.selRabbit(-1)
                for (i in 0..views.size - 1) {
                    var view = views[i]!!
                    var bg = view.getChildAt(0) as ImageView
                    var ll = view.getChildAt(1) as ViewGroup
                    var tv_total = ll.getChildAt(3) as TextView
                    var ll_rank = ll.getChildAt(2) as ViewGroup
                    var tv_rank = ll_rank.getChildAt(0) as TextView

                    bg.setImageResource(R.drawable.bg_item_jg)
                    tv_total.setVisibility(View.GONE)
                    tv_rank.setVisibility(View.GONE)
                }
            }
        }
    }

    override fun onClick(v: View) {
        // Tapping the item that is already highlighted does nothing, so the listener is not told
        // twice.
        if (v === selView) {
            return
        }
        // A tap in any other phase is ignored, which locks the choice outside type 1.
        if (type == 1) {
            setSelState(selView, false)
            selView = v as ViewGroup?
            setSelState(selView, true)
            // Reports the 0-based index, for example 4 for the second item of the second row.
            bigSelRabbitListener?.selRabbit(selView!!.tag as Int)
        }
    }

    private fun setSelState(v: ViewGroup?, isSel: Boolean): Unit {
        if (v == null) {
            return
        }
        var iv = v.getChildAt(0) as ImageView
        iv.setImageResource(if (isSel) R.drawable.bg_item_yz_sel else R.drawable.bg_item_yz)
    }

    /**
     * Stores the six amounts from the JSON under keys "1" to "6", replacing earlier values, and
     * shows each one in its item's total field.
     */
    fun buy(jo: JSONObject) {
        costMap.put("1", JSONUtils.getJStr(jo, "1"))
        costMap.put("2", JSONUtils.getJStr(jo, "2"))
        costMap.put("3", JSONUtils.getJStr(jo, "3"))
        costMap.put("4", JSONUtils.getJStr(jo, "4"))
        costMap.put("5", JSONUtils.getJStr(jo, "5"))
        costMap.put("6", JSONUtils.getJStr(jo, "6"))
        for (i in 0..views.size - 1) {
            var view = views[i]!!
            var ll = view.getChildAt(1) as ViewGroup
            var tv_total = ll.getChildAt(3) as TextView
            tv_total.text = costMap.get("${i + 1}")
        }
    }

    fun time(time: Long) {
        // A non-positive time hides the timer in any phase. A positive time only updates the text
        // in type 1, so 15 becomes "15S".
        if (time <= 0) {
            cl_time!!.visibility = View.GONE
            return
        }
        if (type == 1) {
            (cl_time!!.getChildAt(1) as TextView).text = "${time}S"
        }
    }

    /**
     * Puts allData's values into the counts and userData's values into costMap and the totals,
     * item by item under the same key.
     */
    fun setTotalData(allData: JSONObject, userData: JSONObject) {
        for (i in 0..views.size - 1) {
            var view = views[i]!!
            var ll = view.getChildAt(1) as ViewGroup
            var tv_total = ll.getChildAt(3) as TextView
            var ll_rank = ll.getChildAt(2) as ViewGroup
            var tv_rank = ll_rank.getChildAt(0) as TextView

            tv_rank.text = JSONUtils.getJStr(allData, "${i + 1}")

            val key = "${i + 1}"
            costMap.put(key, JSONUtils.getJStr(userData, key))
            tv_total.text = costMap.get(key)
        }
    }

    /**
     * Fills only the counts, from the JSON that RabbitData carries.
     */
    fun setRabbitData(data: RabbitData) {
        for (i in 0..views.size - 1) {
            var view = views[i]!!
            var ll = view.getChildAt(1) as ViewGroup
            var ll_rank = ll.getChildAt(2) as ViewGroup
            var tv_rank = ll_rank.getChildAt(0) as TextView
            tv_rank.text = JSONUtils.getJStr(data.jo, "${i + 1}")
        }
    }

    private var resultDialog: BigStomachResultDialog? = null

    // Reveals one item's eaten amount per second, then marks the winner and shows the result dialog
    fun setResultData(detail: String): Unit {
        // An empty detail or any phase other than 3 leaves the board unchanged.
        if (type != 3 || StringUtils.isEmpty(detail)) {
            return
        }
        var jo = JSONObject(detail)
        var bi = JSONUtils.getJStr(jo, "bili")
        var rabbit = JSONUtils.getJNum(jo, "rabbit")
        var totalEat = JSONUtils.getJJson(jo, "totalEat")
        var list = JSONUtils.getJStr(jo, "list")
        // Looks up the winner's entry in costMap. For example, rabbit 2 reads key "2".
        var money = JSONUtils.toNumber(costMap.get("$rabbit"))
        var rank = ""
        // rank is the amount times "bili", truncated. For example, 100 times "1.5" gives "150".
        // When there is no positive amount, rank stays "".
        if (money > 0) {
            rank = "${(money * JSONUtils.toFloat(bi)).toInt()}"
        }

        bigSelRabbitListener?.rank(list)

        // resIndex counts ticks for this reveal and must start at 0 so the first tick shows the
        // first item.
        resIndex = 0
        // The first tick comes after one second and there are eight in all. Ticks 1 to 6 reveal
        // items, tick 7 marks the winner, and tick 8 opens the dialog.
        disposables.add(Observable.interval(1, 1, TimeUnit.SECONDS)
                .take(8)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long> {
                    override fun accept(t: Long) {
                        // index is the 1-based key of the item revealed on this tick.
                        var index = resIndex + 1
                        if (resIndex < 6) {
                            var view = views[resIndex]!!
                            var ll = view.getChildAt(1) as ViewGroup
                            var ll_rank = ll.getChildAt(2) as ViewGroup

                            // This is the rank row's second child, which type 1 hides, now used to
                            // show the eaten amount.
                            var tv_total = ll_rank.getChildAt(1) as TextView
                            tv_total.visibility = View.VISIBLE
                            tv_total.text = JSONUtils.getJStr(totalEat, "${index}")
                            // After the sixth item the result label appears for one tick, until
                            // the winner is marked.
                            if (resIndex == 5) {
                                tv_result.visibility = View.VISIBLE
                            }
                        }

                        if (index == 7) {
                            // rabbit is 1-based, so the winner's view is rabbit minus one, and
                            // this relies on a value from 1 to 6.
                            var view = views[rabbit - 1]!!
                            var bg = view.getChildAt(0) as ImageView
                            bg.setImageResource(R.drawable.bg_item_jg_win)
                            tv_result.visibility = View.GONE
                        }

                        if (index == 8) {
                            showResult(rabbit, bi, rank)
                        }
                        resIndex++
                    }
                }))
    }

    private fun showResult(rabbit: Int, bi: String, rank: String): Unit {
        // Closes a dialog still on screen before opening a new one, so only one is shown at a
        // time.
        if (resultDialog != null && resultDialog!!.isShowing) {
            resultDialog!!.dismiss()
        }

        resultDialog = BigStomachResultDialog(context, rabbit, bi, rank)
        resultDialog!!.show()

        // Six seconds later it reports rank as the money won, closes the dialog if it is still
        // open, and asks the listener to prepare.
        disposables.add(Observable.timer(6, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long> {
                    override fun accept(t: Long) {
                        bigSelRabbitListener?.winMoney(rank)

                        if (resultDialog != null && resultDialog!!.isShowing) {
                            resultDialog!!.dismiss()
                        }

                        bigSelRabbitListener?.prepare()
                    }
                }))
    }

    private var resIndex = 0

    /**
     * Holds both the reveal ticks and the dialog timer, so release can stop all of them together.
     */
    private val disposables = CompositeDisposable()

    // Called when the game closes, so no reveal or result tick runs after the screen is gone.
    fun release() {
        // clear() disposes what is held but keeps the container usable for later additions.
        disposables.clear()
    }

    /**
     * Callbacks that carry the selected index, the computed win amount, the raw "list" string and
     * the signal to prepare.
     */
    interface BigSelRabbitListener {
        fun selRabbit(index: Int)

        fun winMoney(money: String)

        fun rank(rank: String)

        fun prepare()
    }
}
