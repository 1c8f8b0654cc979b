/*
 * Pairs a zombie's name and small image with a list of users.
 */
package com.yb.game.zombies

data class ZBossRank(
    val baseWorldZombieName: String,
    val baseWorldZombieSmallImg: String,
    val userList: List<User>
)
