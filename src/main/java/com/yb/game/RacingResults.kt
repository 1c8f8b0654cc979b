/*
 * Contract for handing chosen cars, ranks and gifts to a receiver.
 */
package com.yb.game

import com.yb.game.rcar.RacingView

interface RacingResults {
    fun setRacingResults(selCars: Map<Int, Int>?, ranks: List<Int>?, giftData: List<RacingView.GameGift>?)
}
