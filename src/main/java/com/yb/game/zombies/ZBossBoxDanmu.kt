/*
 * Carries one box message's gifts, box name and sending user's details.
 */
package com.yb.game.zombies

data class ZBossBoxDanmu(
    val giftList: List<BoxGift>,
    val userId: Int,
    val userLevelColor: String,
    val userName: String,
    val boxName: String
)
