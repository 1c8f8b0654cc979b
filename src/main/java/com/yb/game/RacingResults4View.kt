/*
 * Shows a multi-round summary. setRacingResults plays the win sound, wires the replay button and
 * fills one row of ll_content per round, using the same index in ranks, selCars and giftData.
 * Unlike the single-race view, it keeps none of the data, so each call repaints the rows from its
 * arguments.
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
import com.yb.game.common.SoundManager
import com.yb.game.rcar.RacingView
import org.calmedex.common.ImgUtils

class RacingResults4View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), RacingResults {
    var playAgainListener: RacingView.PlayAgainListener? = null

    init {
        val rootView =
            LayoutInflater.from(context).inflate(R.layout.view_racing_result4, null) as ViewGroup
        addView(rootView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun setRacingResults(
        selCars: Map<Int, Int>?,
        ranks: List<Int>?,
        giftData: List<RacingView.GameGift>?
    ) {
        // The win sound plays whatever ranks are passed.
        SoundManager.getInstance().play(context, R.raw.win)
        findViewById<View>(R.id.iv_again).setOnClickListener {
            playAgainListener?.playAgain()
        }
        val llContent = findViewById<ViewGroup>(R.id.ll_content)
        llContent.let {
            // The row count drives the loop. ranks and giftData, when set, need at least that many
            // entries, and selCars needs a key for every row index. A missing rank or car fails
            // the non-null assertion.
            for (index in 0 until it.childCount) {
                val item = llContent.getChildAt(index) as ViewGroup
                val rank = ranks?.get(index)!!
                val selNum = selCars?.get(index)!!
                val gift = giftData?.get(index)
                bindViewItem(index, item, rank, selNum, gift)
            }
        }
    }

    /**
     * Row children are read by position: 0 is the round label, 1 the car number, 2 the finishing
     * rank, 4 the prize image and 5 the prize count. Child 3 is left untouched. The round label
     * uses index + 1 and the car number uses selNum + 1, so row 0 with selNum 2 reads as round
     * one, car 3.
     */
    fun bindViewItem(
        index: Int,
        item: ViewGroup,
        rank: Int,
        selNum: Int,
        gift: RacingView.GameGift?
    ) {
        item.getChildAt(0).let {
            (it as TextView).text = "第${getRank(index + 1)}程"
        }
        item.getChildAt(1).let {
            (it as TextView).text = "${selNum + 1}号赛车"
        }
        item.getChildAt(2).let {
            (it as TextView).text = "第${getRank(rank)}名"
        }
        item.getChildAt(4).let {
            ImgUtils.Glide(it as ImageView, gift?.giftImgUrl)
        }
        item.getChildAt(5).let {
            (it as TextView).text = "${gift?.gameGiftCount}个"
        }
    }

    private fun getRank(i: Int): String = when (i) {
        1 -> "一"
        2 -> "二"
        3 -> "三"
        else -> "四"
    }
}
