package com.yb.game

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.collection.ArrayMap
import com.blankj.utilcode.util.ToastUtils
import com.yb.game.net.IpConfig
import org.calmedex.common.BaseDialog
import org.calmedex.net.CallBack
import org.calmedex.net.JSONUtils
import org.calmedex.net.RequestCall
import org.json.JSONObject

/**
 * Exchanges the user's coins (money) for carrots, the stake of the game. On success the listener
 * gets both new balances as the server reports them.
 */
class BigStomachExchangeDialog(context: Context, private var money: Int, private var carrot: Int) :
    BaseDialog(context, R.style.dialog_bottom_anim_style) {

    interface ExchangeListener {
        fun exchange(money: Int, carrot: Int)
    }

    private var exchangeListener: ExchangeListener? = null

    fun setExchangeListener(listener: ExchangeListener): BigStomachExchangeDialog {
        exchangeListener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bsk_exchange)
        setMatch(Gravity.BOTTOM)
        showBalance()
        findViewById<View>(R.id.bsk_exchange_close).setOnClickListener { dismiss() }
        findViewById<View>(R.id.bsk_exchange_submit).setOnClickListener { submit() }
    }

    private fun showBalance() {
        findViewById<TextView>(R.id.bsk_exchange_money).text = "金币：$money"
        findViewById<TextView>(R.id.bsk_exchange_carrot).text = "胡萝卜：$carrot"
    }

    private fun submit() {
        val count = findViewById<EditText>(R.id.bsk_exchange_input).text.toString().trim().toIntOrNull() ?: 0
        if (count <= 0) {
            ToastUtils.showShort("请输入兑换数量")
            return
        }
        if (count > money) {
            ToastUtils.showShort("金币不足")
            return
        }
        val map = ArrayMap<String, Any>()
        map["money"] = count
        IpConfig.post("api1_0_0/game/exchangeCarrot", map, 0, object : CallBack(this) {
            override fun onResponseSuccess(call: RequestCall) {
                super.onResponseSuccess(call)
                if (call.isSuccess) {
                    val data = JSONUtils.getJJson(call.data as JSONObject, "exchangeCarrot")
                    if (data != null) {
                        money = JSONUtils.getJNum(data, "userMoney")
                        carrot = JSONUtils.getJNum(data, "userCarrot")
                    }
                    showBalance()
                    exchangeListener?.exchange(money, carrot)
                    dismiss()
                } else {
                    ToastUtils.showShort(call.msg)
                }
            }
        })
    }
}
