/*
 * Runs a betting mini-game panel inside a host view. attach inflates the layout, asks the server
 * for the game status and opens either the betting screen with a countdown or the waiting screen.
 * The field type holds the phase (1, 2 or 3), and bindData changes it when a new phase arrives.
 * Two RxJava interval timers drive the on-screen countdowns: disposable for betting and
 * startObservable for the next round. The buy flow stores the index from selRabbit, then buy posts
 * it with an amount and refreshes the balances.
 */
package com.yb.game

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.collection.ArrayMap

import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.yb.game.bean.BigStomachKing
import com.yb.game.bean.RabbitData
import com.yb.game.bean.RankBean
import com.yb.game.common.CloseListener
import com.yb.game.net.IpConfig

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import org.json.JSONObject
import org.calmedex.net.CallBack
import org.calmedex.net.JSONUtils
import org.calmedex.net.RequestCall

/**
 * attach must run before the other methods, since they dereference view, bottom and tv_point with
 * !!.
 */
class BigStomachKingView(var content: Context) : Game, BigStomachBottom.BuyListener, BigStomachBuyView.BigSelRabbitListener {

    var view: View? = null
    var bottom: BigStomachBottom? = null
    var fl_content: FrameLayout? = null
    var tv_point: TextView? = null

    var buyView: BigStomachBuyView? = null
    /**
     * Betting countdown subscription; timeInterval disposes and replaces it, and bindData phase 2
     * disposes it.
     */
    var disposable: Disposable? = null

    // 1: 选定, 2:停止下注 3 ：等待开奖结束，但是还没有下局开始
    var type = 1

    // 时间
    var endTime: Long = 0

    /**
     * Balance shown on the bottom bar, read from "userCarrot"; winMoney adds to it and the
     * exchange callback overwrites it.
     */
    var momey: Int = 0
    /**
     * Read from "userMoney" and only passed to the exchange dialog.
     */
    var coinNum: Int = 0

    /**
     * -1 means nothing is selected, and buy refuses to post while this is negative.
     */
    var indexRabbit: Int = -1
    var anchorId = ""
    var uId = ""
    /**
     * Countdown to the next round, started by startTime.
     */
    private var startObservable: Disposable? = null

    override fun attach(vp: ViewGroup, aId: String, uId: String) {
        this.anchorId = aId
        this.uId = uId
        // With a non-null root, inflate attaches the layout to vp and returns vp itself, so later
        // findViewById calls search the host group.
        view = LayoutInflater.from(vp.context).inflate(R.layout.view_big_stomach, vp)
        view!!.findViewById<View>(R.id.iv_note).setOnClickListener {
            BigStomachNoteDialog(vp.context).show()
        }
        view?.findViewById<View>(R.id.iv_history)?.setOnClickListener {
            BigStomachKingHistoryDialog(vp.context).show()
        }
        bottom = view!!.findViewById(R.id.bsb)
        bottom!!.buyListener = this
        fl_content = view!!.findViewById(R.id.fl_content)
        tv_point = view!!.findViewById(R.id.tv_point)
        view!!.findViewById<View>(R.id.iv_dismiss).setOnClickListener {
            closeListener?.close()
        }


        IpConfig.post("/api1_0_0/game/gameStatus", 0, object : CallBack(this) {
            override fun onResponseSuccess(call: RequestCall) {
                super.onResponseSuccess(call)
                if (call.isSuccess) {
                    val data = call.data as JSONObject

                    val userData = JSONUtils.getJJson(data, "gameStatus")

                    momey = JSONUtils.getJNum(userData, "userCarrot").toInt()
                    coinNum = JSONUtils.getJNum(userData, "userMoney").toInt()

                    bottom!!.setMoney(momey.toString() + "")
                    // Converts the server end time, in epoch seconds, to seconds remaining;
                    // endTime 1000 at now 990 gives 10.
                    endTime = JSONUtils.getJNum(userData, "endTime").toLong() - TimeUtils.getNowMills() / 1000
                    type = JSONUtils.getJNum(userData, "type").toInt()
                    // Any phase other than 1 shows the waiting screen, which also drops buyView.
                    if (type == 1) {
                        showBuy(userData)
                    } else {
                        var rank = JSONUtils.getJStr(userData, "rank")
                        showRank(rank)
                        showPrepareView()
                        startTime(endTime)
                    }
                } else {
                    ToastUtils.showShort(call.getMsg())
                }
            }

        })

    }

    /**
     * showBuyView must run first because setStutes dereferences buyView, and timeInterval reads
     * the endTime set in attach.
     */
    private fun showBuy(js: JSONObject?) {
        showRank(JSONUtils.getJStr(js, "rank"))
        showBuyView()
        buyView!!.setStutes(this.type)
        timeInterval()
        val list = JSONUtils.getJJson(js, "rabbitTotalMoney")
        var myCover = JSONUtils.getJJson(js, "userTouzhu")
        buyView!!.setTotalData(list, myCover)
    }

    private fun showEndBuy(js: JSONObject?) {
        showRank(JSONUtils.getJStr(js, "rank"))
        showBuyView()
        buyView!!.setStutes(this.type)
        tv_point!!.visibility = View.VISIBLE
        tv_point!!.text = "等待开奖"
    }

    var closeListener: CloseListener? = null

    /**
     * A negative endTime gets one immediate consumerTime call instead of a timer. Otherwise
     * take(endTime + 1) emits t = 0..endTime, so endTime 3 yields 3, 2, 1, 0, and endTime 0 yields
     * a single 0.
     */
    private fun timeInterval() {
        if (disposable != null) {
            disposable!!.dispose()
            disposable = null
        }
        if (endTime < 0) {
            consumerTime(endTime)
            return
        }
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(endTime + 1)
                .observeOn(AndroidSchedulers.mainThread()).subscribe { t: Long ->
                    var time = endTime - t
                    consumerTime(time)
                }

    }

    /**
     * Other phases are ignored. In phase 1, reaching zero moves the game to phase 2 locally, so
     * betting closes even before the server pushes phase 2.
     */
    private fun consumerTime(time: Long) {
        when (type) {
            1 -> {
                if (buyView == null) return
                buyView!!.time(time)
                if (time <= 0) {
                    tv_point!!.visibility = View.VISIBLE
                    tv_point!!.text = "等待开奖"
                    type = 2
                    buyView!!.setStutes(type)
                }
            }

            2 -> {
                if (time <= 0) {
                    tv_point!!.visibility = View.GONE
                }
            }
        }
    }

    /**
     * An empty string or an empty list returns early, so the flipper keeps its previous items.
     */
    private fun showRank(str: String?) {
        if (StringUtils.isEmpty(str)) {
            return
        }
        val list = JSONUtils.getList<List<RankBean>>(str, object : TypeToken<List<RankBean>>() {

        }.getType())
        if (list!!.isEmpty()) {
            return
        }
        val vf = view!!.findViewById<ViewFlipper>(R.id.vf)
        val inflater = LayoutInflater.from(content)
        // Each call replaces the flipper's children with the new items.
        vf.removeAllViews()
        for (data in list) {
            val v = inflater.inflate(R.layout.item_rank, null)
            bindRank(data, v)
            vf.addView(v)
        }
    }

    /**
     * Names of five or more characters are cut to five plus a dot: "abcdefg" becomes "abcde.", and
     * a name of exactly five characters still gains the dot.
     */
    private fun bindRank(data: RankBean, v: View) {
        val tv_title = v.findViewById<TextView>(R.id.tv_title)
        var name = data.userName
        if (name.length >= 5) {
            name = name.substring(0, 5)
            name += "."
        }
        SpanUtils
                .with(tv_title)
                .append(name)
                .setForegroundColor(-0x141f97)
                .append("选择")
                .append(getRabbitTxt(JSONUtils.toNumber(data.rabbit)))
                .setForegroundColor(-0x141f97)
                .append("获得").append(data.money)
                .append("耗子！")
                .create()
    }

    /**
     * Nulling buyView makes the next showBuyView build a fresh panel. INVISIBLE keeps the bottom
     * bar's layout space.
     */
    private fun showPrepareView() {
        fl_content!!.removeAllViews()
        tv_point!!.visibility = View.VISIBLE
        tv_point!!.text = "大胃王比赛即将开始，请稍等"
        view!!.findViewById<View>(R.id.iv_prepare).visibility = View.VISIBLE
        buyView = null
        bottom!!.visibility = View.INVISIBLE
    }

    /**
     * An existing panel is reused and re-added after the container is cleared. Its listener and
     * uId are set only when it is created.
     */
    private fun showBuyView() {
        fl_content!!.removeAllViews()
        if (buyView == null) {
            buyView = BigStomachBuyView(content)
            buyView!!.bigSelRabbitListener = this
            buyView!!.uId = uId
        }

        fl_content!!.addView(buyView)
        bottom!!.visibility = View.VISIBLE
    }

    /**
     * Both timers, and the buy panel's, are disposed so that no tick touches views after teardown.
     */
    override fun distory() {
        if (disposable != null) {
            disposable?.dispose()
        }

        if (startObservable != null) {
            startObservable?.dispose()
        }

        bottom?.release()
        buyView?.release()
    }

    override fun start() {

    }

    /**
     * Parses the amount and adds it locally; momey 100 with "20" becomes 120.
     */
    override fun winMoney(money: String) {
        momey += JSONUtils.toNumber(money)
        bottom!!.setMoney(momey.toString())
    }

    override fun prepare() {
        showPrepareView()
    }

    override fun rank(rank: String) {
        showRank(rank)
    }

    override fun selRabbit(index: Int) {
        this.indexRabbit = index
    }

    /**
     * Only phase 1 with a visible panel accepts bets.
     */
    override fun buy(m: Int) {
        if (type != 1 || buyView == null) {
            return
        }
        if (indexRabbit < 0) {
            ToastUtils.showShort("请选择支持的猫")
            return
        }
        val map = ArrayMap<String, Any>()
        map["anchorId"] = anchorId
        // The server receives a 1-based number, so index 0 is sent as 1.
        map["rabbit"] = indexRabbit + 1
        map["money"] = m

        IpConfig.post("/api1_0_0/game/startBigStomachKing", map, 0, object : CallBack(this) {
            override fun onResponseSuccess(call: RequestCall) {
                super.onResponseSuccess(call)
                if (call.isSuccess) {
                    val data = call.data as JSONObject

                    val userData = JSONUtils.getJJson(data, "startGame")

                    // Both balances are replaced by the server's values rather than reduced by m
                    // locally.
                    momey = JSONUtils.getJNum(userData, "userCarrot").toInt()
                    coinNum = JSONUtils.getJNum(userData, "userMoney").toInt()

                    bottom!!.setMoney(momey.toString() + "")

                    buyView?.buy(JSONUtils.getJJson(userData, "gameLog"))

                } else {
                    ToastUtils.showShort(call.getMsg())
                }
            }

        })

    }

    /**
     * The dialog starts from the current balances, and its callback overwrites both balances with
     * the result.
     */
    override fun showExchange() {
        BigStomachExchangeDialog(content, coinNum, momey)
                .setExchangeListener(object : BigStomachExchangeDialog.ExchangeListener {
                    override fun exchange(money: Int, carrot: Int) {
                        this@BigStomachKingView.momey = carrot
                        this@BigStomachKingView.coinNum = money
                        if (bottom != null) {
                            bottom!!.setMoney(momey.toString() + "")
                        }
                    }

                })
                .show()
    }

    fun bindRabbitData(data: RabbitData) {
        buyView?.setRabbitData(data)

    }

    /**
     * Applies a phase change pushed from outside and sets type before the branch, so consumerTime
     * and buy see the new phase.
     */
    fun bindData(data: BigStomachKing) {
        this.type = data.type
        when (data.type) {
            1 -> {
                view!!.findViewById<View>(R.id.iv_prepare).visibility = View.GONE
                showBuyView()
                buyView!!.setStutes(this.type)
                // Unlike attach, data.time is taken as remaining seconds without subtracting the
                // current time.
                endTime = data.time
                timeInterval()
                tv_point!!.visibility = View.GONE
            }
            2 -> {
                if (buyView == null) {
                    showBuyView()
                }
                // Stopping the betting timer here keeps later ticks from calling consumerTime in
                // phase 2.
                if (disposable != null) {
                    disposable?.dispose()
                    disposable = null
                }

                tv_point!!.visibility = View.VISIBLE
                tv_point!!.text = "等待开奖"
                buyView!!.setStutes(type)
            }
            3 -> {
                // Uses epoch seconds like attach. When the panel is absent because the waiting
                // screen is showing, results are skipped but the countdown still runs.
                startTime(data.endTime - TimeUtils.getNowMills() / 1000)
                if (buyView == null) return
                tv_point!!.visibility = View.GONE
                buyView!!.setStutes(this.type)
                buyView!!.setResultData(data.detail)
            }
        }
    }

    /**
     * A time of zero or less starts nothing. Otherwise take(1 + time) shows time down to 0; 5
     * shows 5, 4, 3, 2, 1, 0 over about five seconds in tv_point, which other phases also write
     * to.
     */
    private fun startTime(time: Long) {
        if (time <= 0) return
        if (startObservable != null) {
            startObservable!!.dispose()
            startObservable = null
        }
        startObservable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(1 + time)
                .observeOn(AndroidSchedulers.mainThread()).subscribe { t: Long ->
                    val left = time - t
                    tv_point!!.setText("大胃王比赛即将开始，请稍等 $left" + "s")
                }
    }

    /**
     * Numbers 1 to 5 have their own names, and any other value, including 0, falls to the default.
     */
    private fun getRabbitTxt(winRabbit: Int): String {
        return when (winRabbit) {
            1 -> "族长猫"
            2 -> "暖心猫"
            3 -> "嘻哈猫"
            4 -> "自拍猫"
            5 -> "机器猫"
            else -> "大黑猫"
        }
    }
}
