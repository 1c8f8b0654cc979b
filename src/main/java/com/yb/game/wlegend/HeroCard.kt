/*
 * Immutable value holding a cardId and a useId for one card.
 */
package com.yb.game.wlegend

data class HeroCard(val cardId: Int, val useId: Int)
