/*
 * Immutable record in which giftId and giftZuan are Ints while giftCount stays a String.
 */
package com.yb.game.zombies

data class GiftData(
    val giftCount: String,
    val giftId: Int,
    val giftImgUrl: String,
    val giftName: String,
    val giftZuan: Int
)
