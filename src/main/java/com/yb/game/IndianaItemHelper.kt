/*
 * Drives one draw card in a game screen: it binds an IndianaBean to the card's views, posts bets
 * to the server, and switches the card between the betting state and the draw-result state.
 * setDataInfo must run first, because bet, setBetInfo, setBetResult and betState all read data,
 * and the last three dereference it with !!. A bet click notifies the listener and posts the bet,
 * and a successful response updates the user's count and reports the new balance. setBetInfo or
 * setDataInfo can start a per-second countdown overlay. setBetResult shows the winner and, five
 * seconds later, betState restores the betting view, while distory stops all timers and
 * animations.
 */
package com.yb.game

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.TextView
import androidx.collection.ArrayMap
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.yb.game.bean.BetInfo
import com.yb.game.bean.IndianaBean
import com.yb.game.common.GameVibrateUtils
import com.yb.game.net.IpConfig
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.calmedex.common.BViewHolder
import org.calmedex.net.CallBack
import org.calmedex.net.JSONUtils
import org.calmedex.net.RequestCall

/**
 * holder wraps root so that view lookups and text and image updates can be chained.
 */
class IndianaItemHelper(var root: View) {
    var holder: BViewHolder
    var data: IndianaBean? = null
    /**
     * Both animator sets are built on the first countdown tick and restarted on every later tick;
     * distory cancels them.
     */
    var animatorSet: AnimatorSet? = null
    var animatorSetBig: AnimatorSet? = null
    var indianaListener: IndianaListener? = null
    /**
     * Countdown subscription, replaced each time delayOpen runs.
     */
    private var disposable: Disposable? = null
    /**
     * Five-second delay between showing a result and returning to betState.
     */
    private var disposableEnd: Disposable? = null

    interface IndianaListener {
        fun bet(num: Int, dbId: String)
        fun winningRecord(dbId: String)
        fun money(money: String)
    }

    init {
        holder = BViewHolder(root)
        // The listener is told only when a bean is bound, but bet() runs regardless and returns
        // early without one; the vibration fires either way.
        holder.clicked(R.id.iv_bet1) {
            if (indianaListener != null && data != null) {
                indianaListener!!.bet(1, data!!.duobaoGiftId)
            }
            bet(1)
            GameVibrateUtils.vibrate()
        }.clicked(R.id.iv_bet10) {
            if (indianaListener != null && data != null) {
                indianaListener!!.bet(10, data!!.duobaoGiftId)
            }
            bet(10)
            GameVibrateUtils.vibrate()
        }.clicked(R.id.tv_record) {
            if (indianaListener != null && data != null) {
                indianaListener!!.winningRecord(data!!.duobaoGiftId)
            }
        }
    }

    //押注
    fun bet(num: Int) {
        // With no bound bean, no request is sent.
        if (data == null) {
            return
        }
        val paras = ArrayMap<String, Any>()
        paras["duobaoGiftId"] = data!!.duobaoGiftId
        paras["duobaoCount"] = num

        IpConfig.post(
            "api1_0_0/Game/duobaoYaMoney", paras, 0,
            object : CallBack(this) {
                override fun onResponseSuccess(call: RequestCall) {
                    // On success, the response's duobaoIndex object supplies both the new balance
                    // and the user's count for this issue.
                    if (call.isSuccess) {

                        val data = call.data as JSONObject
                        val index = JSONUtils.getJJson(data, "duobaoIndex")
                        val userMoney = JSONUtils.getJStr(index, "userMoney")
                        val userHasCount = JSONUtils.getJStr(index, "userHasCount")
                        // The server's count replaces the bound value, so tv_count reads, for
                        // example, "3/10" with only the count coloured.
                        this@IndianaItemHelper.data!!.userHasCount = userHasCount
                        holder.text(
                            R.id.tv_count,
                            SpanUtils().append(this@IndianaItemHelper.data!!.userHasCount).setForegroundColor(-0x4446b8)
                                .append("/").append(this@IndianaItemHelper.data!!.duobaoLimitCount).create()
                        )
                        if (indianaListener != null) {
                            indianaListener!!.money(userMoney)
                        }
                    } else {
                        // On failure, the server message is shown as a short toast and no view
                        // changes.
                        ToastUtils.showShort(call.msg)
                    }
                }
            })
    }

    /**
     * Applies a bet update: the total count goes into the bean and the three-digit counter, and a
     * hasMan of "1" starts a countdown of manLaterTime seconds.
     */
    fun setBetInfo(data: BetInfo) {
        val numView = holder.findViewById(R.id.inv) as IndianaNumView
        this.data!!.duobaoTotalHasCount = data.duobaoTotalHasCount
        numView.setNum(this.data!!.duobaoTotalHasCount)
        //进入延时开奖状态
        if (StringUtils.equals(data.hasMan, "1")) {
            delayOpen(JSONUtils.toNumber(data.manLaterTime))
        }
    }

    /**
     * Hides the countdown views and shows a winner banner built from userName, duobaoNumber and
     * giftName in the result JSON.
     */
    fun setBetResult(data: JSONObject) {
        root!!.findViewById<View>(R.id.cl_open_state).visibility = View.VISIBLE
        root!!.findViewById<View>(R.id.iv_open_title).visibility = View.VISIBLE
        root!!.findViewById<View>(R.id.tv_open_delay).visibility = View.GONE
        root!!.findViewById<View>(R.id.tv_delay_num_big).visibility = View.GONE
        root!!.findViewById<View>(R.id.tv_delay_num).visibility = View.GONE

        val textView = root!!.findViewById<TextView>(R.id.tv_open_txt)
        textView.visibility = View.VISIBLE
        SpanUtils.with(textView).append("恭喜 ").append(JSONUtils.getJStr(data, "userName")).setForegroundColor(-0x192dc4).append(" 成功夺取").append(String.format("第%s期", JSONUtils.getJStr(data, "duobaoNumber"))).setForegroundColor(-0x192dc4).append("夺宝活动大奖(").append(JSONUtils.getJStr(data, "giftName")).setForegroundColor(-0x192dc4).append("),真是太幸运了！谁将会是下一个幸运儿呢？大家赶快参与吧！").create()

        // The bean moves to the next issue number with both counts reset to "0" now, so betState
        // shows the fresh issue five seconds later.
        this.data!!.duobaoNumber = JSONUtils.getJStr(data, "duobaoLastNumber")
        this.data!!.userHasCount = "0"
        this.data!!.duobaoTotalHasCount = "0"
        disposableEnd =
            Observable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { betState() })
    }


    /**
     * Binds a bean to the card and fills every label, image and counter; it must run before the
     * other methods that read data.
     */
    fun setDataInfo(data: IndianaBean) {
        this.data = data
        holder.text(R.id.tv_data_no, "期号:" + data.duobaoNumber).text(R.id.tv_gift_name, data.giftName)
            .text(R.id.tv_gift_money, "价值:" + data.giftZuan)
            .image(R.id.iv_pic, data.giftImgUrl)
            .image(R.id.iv_bg, data.duobaoMoneyImgUrl).text(
                R.id.tv_one_money,
                SpanUtils().append("(").append(data.duobaoOneMoney).setForegroundColor(-0x4446b8)
                    .create()
            ).text(
                R.id.tv_count,
                SpanUtils().append(data.userHasCount)
                    .setForegroundColor(-0x4446b8)
                    .append("/").append(data.duobaoLimitCount).create()
            )
            .text(R.id.tv_total_count, String.format("总人次（满%s人次揭晓结果）", data.duobaoTotalCount))
        val numView = holder.findViewById(R.id.inv) as IndianaNumView
        numView.setNum(data.duobaoTotalHasCount)

        //开奖状态
        if (StringUtils.equals(data.duoBaoStatus, "2")) {
            delayOpen(JSONUtils.toNumber(data.kaiLastTime))
        }
    }

    /**
     * Hides the overlay and redraws only the issue number, user count and total counter from the
     * bean.
     */
    fun betState() {
        root!!.findViewById<View>(R.id.cl_open_state).visibility = View.GONE
        holder.text(R.id.tv_data_no, "期号:" + data!!.duobaoNumber)
            .text(
                R.id.tv_count,
                SpanUtils().append(data!!.userHasCount).setForegroundColor(-0x4446b8)
                    .append("/").append(data!!.duobaoLimitCount).create()
            )
        val numView = holder.findViewById(R.id.inv) as IndianaNumView
        numView.setNum(data!!.duobaoTotalHasCount)
    }

    /**
     * Stops both timers and both animations; it can be called whether or not they were ever
     * started.
     */
    fun distory() {
        if (disposable != null) {
            disposable!!.dispose()
        }
        if (disposableEnd != null) {
            disposableEnd!!.dispose()
        }
        if (animatorSet != null) {
            animatorSet!!.cancel()
        }
        if (animatorSetBig != null) {
            animatorSetBig!!.cancel()
        }
    }

    /**
     * interval emits 0, 1, 2 and so on, and take(endTime) keeps endTime ticks, so the labels show
     * endTime down to 1. For example, 3 shows 3, 2 and 1 at 0 s, 1 s and 2 s. With 0, no tick
     * arrives and the labels are not updated.
     */
    private fun delayOpen(toNumber: Int) {
        root!!.findViewById<View>(R.id.cl_open_state).visibility = View.VISIBLE
        root!!.findViewById<View>(R.id.tv_open_txt).visibility = View.GONE
        root!!.findViewById<View>(R.id.iv_open_title).visibility = View.GONE
        root!!.findViewById<View>(R.id.tv_open_delay).visibility = View.VISIBLE
        val tvDelayNum = root!!.findViewById<TextView>(R.id.tv_delay_num)
        val tvDelayNumBig = root!!.findViewById<TextView>(R.id.tv_delay_num_big)
        tvDelayNum.visibility = View.VISIBLE
        tvDelayNumBig.visibility = View.VISIBLE
        // Disposing the previous countdown keeps two timers from writing to the same labels.
        if (disposable != null) {
            disposable!!.dispose()
        }
        val endTime = toNumber
        disposable = Observable.interval(0L, 1L, TimeUnit.SECONDS).take(endTime.toLong()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe { num ->
            val s = endTime - num
            tvDelayNum.text = s.toString()
            tvDelayNumBig.text = s.toString()
            if (animatorSet == null) {
                animatorSet = delayTimeAnim(tvDelayNum, false)
            }

            animatorSet!!.start()
            if (animatorSetBig == null) {
                animatorSetBig = delayTimeAnim(tvDelayNumBig, true)
            }

            animatorSetBig!!.start()
        }
    }


    /**
     * Scales the view from 2.5 (big) or 1.5 down to 1 and holds it at 1 for the second half of the
     * value range. The 850 ms applies to each child, and repeatCount 1 plays each child twice, so
     * a full run lasts about 1700 ms, longer than the one-second tick.
     */
    fun delayTimeAnim(view: View, isBig: Boolean): AnimatorSet {
        val star = if (isBig) 2.5f else 1.5f
        val animatorX1 = ObjectAnimator.ofFloat(view, "scaleX", star, 1f, 1f)
        animatorX1.repeatCount = 1
        val animatorY1 = ObjectAnimator.ofFloat(view, "scaleY", star, 1f, 1f)
        animatorY1.repeatCount = 1

        val animatorSet = AnimatorSet()
        animatorSet.duration = 850
        animatorSet.play(animatorX1).with(animatorY1)
        return animatorSet
    }
}
