/*
 * Pairs a blue-side and a red-side HeroCard with an integer result.
 */
package com.yb.game.wlegend

data class Data(val blue: HeroCard, val red: HeroCard, val result: Int)
