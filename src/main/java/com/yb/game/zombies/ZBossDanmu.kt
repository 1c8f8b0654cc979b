/*
 * Carries one message's gifts, game data, user details and integer isYin flag.
 */
package com.yb.game.zombies

data class ZBossDanmu(
    val gameOne: GameOne,
    val giftList: List<GiftData>,
    val isYin: Int,
    val userId: Int,
    val userLevelColor: String,
    val userName: String
)
