/*
 * Holds one gift record: the user who gave it, the anchor, the Gift itself and giftZuanCount as a
 * string.
 */
package com.yb.game.zombies

data class ZombieHis(
    val anchorId: String,
    val giftList: Gift,
    val giftZuanCount: String,
    val userId: String,
    val userName: String,
)
