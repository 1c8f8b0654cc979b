/*
 * Bottom bar that inflates a layout with a money label, an exchange button and a row of buy items.
 * Every item after the first is tagged with its position and debounced. A click plays a sound,
 * vibrates and passes a coin amount to BuyListener. The SoundManager is created on the first
 * click, and release() frees it.
 */
package com.yb.game

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ClickUtils
import com.yb.game.common.GameVibrateUtils
import com.yb.game.common.SoundManager

class BigStomachBottom @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) :
        LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Stays null until the first click; release() is a no-op before then.
     */
    var soundManager: SoundManager? = null;
    var buyListener: BuyListener? = null
    lateinit var view: View;
    lateinit var tv_money: TextView

    fun release() {
        //释放资源
        soundManager?.release()
    }

    interface BuyListener {
        fun buy(m: Int);
        fun showExchange()
    }

    fun setMoney(money: String) {
        tv_money.text = money
    }

    init {
        view = LayoutInflater.from(context).inflate(R.layout.view_stomach_bottom, this);
        tv_money = view.findViewById(R.id.tv_money)
        view.findViewById<View>(R.id.iv_exchange).setOnClickListener {
            buyListener?.showExchange()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        var ll_content = view.findViewById<ViewGroup>(R.id.ll_content)
        // Child 0 is skipped, so tags run from 1 to childCount-1 and match the positions
        // getBuyMoney expects.
        for (i in 1 until ll_content.childCount) {
            ll_content.getChildAt(i).tag = i
            // Taps on the same item within 500 ms are ignored.
            ClickUtils.applySingleDebouncing(ll_content.getChildAt(i), 500, this)
        }
    }

    override fun onClick(v: View) {
        // The sound plays even with no listener, but vibration and buy run only when one is set.
        if (soundManager == null) {
            soundManager = SoundManager()
        }
        soundManager?.playBuy()
        if (null != buyListener) {
            GameVibrateUtils.vibrate()
            // The tag comes from onFinishInflate; e.g. tag 3 gives 1000.
            var money = getBuyMoney(v.tag as Int)
            buyListener?.buy(money)
        }
    }

    /**
     * 根据条目位置获取金币数
     */
    private fun getBuyMoney(i: Int): Int {
        // Tag 1, and any position above 5, falls through to 0.
        return when (i) {
            2 -> 100
            3 -> 1000
            4 -> 5000
            5 -> 10000
            else -> {
                0
            }
        }
    }
}
