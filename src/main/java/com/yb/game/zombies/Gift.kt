/*
 * Immutable record whose six fields, counts and amounts included, are all Strings.
 */
package com.yb.game.zombies

data class Gift(
    val gameGiftCount: String,
    val gameGiftId: String,
    val giftId: String,
    val giftImgUrl: String,
    val giftName: String,
    val giftZuan: String
)
