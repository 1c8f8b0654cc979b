/*
 * Shows the result of a single race. The constructor collects the car, number and rank image views
 * of each slot into carMap. setRacingResults stores the chosen cars, finishing ranks and prizes.
 * type1Results then paints every slot and, after a delay, reveals the prize panel. Results must be
 * stored before type1Results runs, because it and the delayed prize step both read entry 0 of
 * selCars and ranks with non-null assertions.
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
import com.blankj.utilcode.util.SpanUtils
import com.yb.game.common.SoundManager
import com.yb.game.rcar.RacingView
import org.calmedex.common.ImgUtils

class RacingResults1View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), RacingResults {
    /**
     * Selected car number keyed by round. Only key 0 is read here, and the value is zero-based, so
     * 0 is shown as car 1.
     */
    var selCars: Map<Int, Int>? = null
    var ranks: List<Int>? = null
    var giftData: List<RacingView.GameGift>? = null
    /**
     * Slot 0 is the car placed directly in the root layout. Slots 1 and up are the children of the
     * fourth root child, in child order.
     */
    var carMap: MutableMap<Int, Car> = ArrayMap()
    var playAgainListener: RacingView.PlayAgainListener? = null

    init {
        val rootView =
            LayoutInflater.from(context).inflate(R.layout.view_racing_result1, null) as ViewGroup
        addView(rootView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The child order differs from the Car field order: child 0 is the car image, child 2 the
        // number badge and child 1 the rank badge. The layout must keep that order, or the casts
        // pick the wrong views.
        carMap[0] =
            Car(rootView.getChildAt(0) as ImageView, rootView.getChildAt(2) as ImageView, rootView.getChildAt(1) as ImageView)
        val carBox = rootView.getChildAt(3) as ViewGroup
        for (index in 0 until carBox.childCount) {
            val racingForDuiWu = carBox.getChildAt(index) as ViewGroup
            // Inside each group, child 1 is the car, child 3 the number and child 2 the rank.
            // Child 0 is not used.
            carMap[index + 1] = Car(
                racingForDuiWu.getChildAt(1) as ImageView,
                racingForDuiWu.getChildAt(3) as ImageView,
                racingForDuiWu.getChildAt(2) as ImageView
            )
        }
    }

    override fun setRacingResults(
        selCars: Map<Int, Int>?,
        ranks: List<Int>?,
        giftData: List<RacingView.GameGift>?
    ) {
        this.selCars = selCars
        this.ranks = ranks
        this.giftData = giftData
    }

    /**
     * carRes maps a slot index to the car number that finished in that slot, and slots with no
     * entry keep their current images. The rank badge follows the slot, while the car and number
     * images follow the car. The selected car gets the highlighted variants. For example, with
     * selected car 2 and carRes {0 to 2}, slot 0 shows car 2's images and the first-place rank
     * badge, both highlighted.
     */
    fun type1Results(carRes: Map<Int, Int>?) {
        val selNum = selCars?.get(0)!!
        carMap.forEach { (index, car) ->
            val realNum = carRes?.get(index) ?: return@forEach
            car.carImg.setImageResource(getCarImgRes(realNum))
            car.numImg.setImageResource(getNumImgRes(realNum, realNum == selNum))
            car.rankImg.setImageResource(getRankImgRes(index, realNum == selNum))
        }
        // The prize panel appears 1500 ms after the slots are painted. The callback reads whatever
        // ranks, selCars and giftData hold at that moment.
        postDelayed({
            showGift()
        }, 1500)
    }

    private fun showGift() {
        // Requires entry 0 in ranks and selCars, and a non-empty giftData when it is set. A null
        // gift leaves the prize image and count as they were.
        val rankNum = ranks?.get(0)!!
        val selNum = selCars?.get(0)!!
        val gift = giftData?.get(0)
        val clGift = findViewById<ViewGroup>(R.id.cl_gift)
        clGift.visibility = View.VISIBLE
        setRankStr(selNum, rankNum, clGift.findViewById<TextView>(R.id.tv_rank))
        if (gift != null) {
            ImgUtils.Glide(clGift.findViewById<ImageView>(R.id.iv_gift), gift.giftImgUrl)
            clGift.findViewById<TextView>(R.id.tv_gift_num).text = "${gift.gameGiftCount}个"
        }
        clGift.findViewById<View>(R.id.iv_again).setOnClickListener {
            playAgainListener?.playAgain()
        }
    }

    /**
     * Ranks 1 and 2 get the congratulatory wording and the win sound, and every other rank gets
     * the consolation wording. selCar is zero-based, so 0 is displayed as 1.
     */
    private fun setRankStr(selCar: Int, rank: Int, tv: TextView) {
        when (rank) {
            1, 2 -> SpanUtils.with(tv)
                .append("恭喜您选择的").append("${selCar + 1}").setForegroundColor(0xFF1CFEF4.toInt())
                .append("号车").setForegroundColor(0xFF1CFEF4.toInt())
                .append("夺得").append("第${getRank(rank)}名").setForegroundColor(0xFFF5E331.toInt())
                .create()
            else -> SpanUtils.with(tv)
                .append("很遗憾您选择的").append("${selCar + 1}").setForegroundColor(0xFF1CFEF4.toInt())
                .append("号车").setForegroundColor(0xFF1CFEF4.toInt())
                .append("只夺得").append("第${getRank(rank)}名").setForegroundColor(0xFFF5E331.toInt())
                .create()
        }
        if (rank in 1..2) {
            SoundManager.getInstance().play(context, R.raw.win)
        }
    }

    /**
     * Maps a zero-based car number to its drawable. Numbers 0 to 2 each have their own image, and
     * every other value, including negatives, falls back to the fourth.
     */
    private fun getCarImgRes(index: Int): Int = when (index) {
        0 -> R.drawable.dhf_2
        1 -> R.drawable.layj_2
        2 -> R.drawable.hmg_2
        else -> R.drawable.bwz_2
    }

    private fun getNumImgRes(index: Int, isSel: Boolean): Int = when (index) {
        0 -> if (isSel) R.drawable.ic_num1car_sel else R.drawable.ic_num1car_nor
        1 -> if (isSel) R.drawable.ic_num2car_sel else R.drawable.ic_num2car_nor
        2 -> if (isSel) R.drawable.ic_num3car_sel else R.drawable.ic_num3car_nor
        else -> if (isSel) R.drawable.ic_num4car_sel else R.drawable.ic_num4car_nor
    }

    private fun getRankImgRes(index: Int, isSel: Boolean): Int = when (index) {
        0 -> if (isSel) R.drawable.ic_rank1_sel else R.drawable.ic_rank1_nor
        1 -> if (isSel) R.drawable.ic_rank2_sel else R.drawable.ic_rank2_nor
        2 -> if (isSel) R.drawable.ic_rank3_sel else R.drawable.ic_rank3_nor
        else -> if (isSel) R.drawable.ic_rank4_sel else R.drawable.ic_rank4_nor
    }

    /**
     * Turns a one-based rank into its ordinal word. Any value outside 1 to 3 gives the fourth
     * word.
     */
    private fun getRank(i: Int): String = when (i) {
        1 -> "一"
        2 -> "二"
        3 -> "三"
        else -> "四"
    }

    data class Car(var carImg: ImageView, var numImg: ImageView, var rankImg: ImageView)
}
